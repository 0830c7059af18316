// Stages recipes and items for the example session.
RecipeStaging.stageRecipe('iron_age', 'minecraft:iron_pickaxe')
RecipeStaging.stageItem('iron_age', 'minecraft:iron_sword')
RecipeStaging.stageRecipes('diamond_age', ['minecraft:diamond_pickaxe', 'minecraft:diamond_axe'])
RecipeStaging.stageItems('diamond_age', ['minecraft:diamond_sword'])
RecipeStagesJS.stageRecipe('minecraft:golden_apple', 'gold_age', 'Reach the gold age first')
