-- Banco das tabelas externas do SPED Contábil PVA (FabricaBanco.criarBancoTabelas, a cada partida).
-- {0}: o nome do banco ("tabelas"). As tabelas dinâmicas de balanço são criadas depois, uma a uma,
-- por scriptBD-tabela-dinamica-balanco.sql. Colunas: as de ItemTabela (@Campo).

CREATE DATABASE IF NOT EXISTS {0} DEFAULT CHARACTER SET latin1;

CREATE TABLE IF NOT EXISTS {0}.versao_leiaute (
  id BIGINT NOT NULL AUTO_INCREMENT,
  codigo VARCHAR(60),
  descricao VARCHAR(1024),
  dt_ini DATE,
  dt_fin DATE,
  PRIMARY KEY (id),
  KEY idx_versao_leiaute_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
