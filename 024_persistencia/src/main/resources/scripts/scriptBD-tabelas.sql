-- Banco das tabelas do SPED ECF (FabricaBanco.criarBancoTabelas), refeito a cada início: as tabelas
-- externas são lidas dos pacotes de tabelas (SistemaTabelas) e as tabelas dinâmicas
-- (FabricaBanco.criarTabelasDinamicas) recebem os itens dos pacotes dinâmicos. {0}: o nome do banco.
DROP DATABASE IF EXISTS {0};

CREATE DATABASE {0} DEFAULT CHARACTER SET latin1 COLLATE latin1_swedish_ci;
