-- Uma tabela dinâmica de balanço do SPED Contábil PVA (FabricaBanco.criarTabelasDinamicas, uma vez
-- por registro: L100_A, L300_R, P100_P150, NULA...). {0}: o banco ("tabelas"); {1}: o registro.
-- A tabela reg_<registro> guarda os itens (ItemTabelaContasRef: os campos de ItemTabela e as
-- colunas das contas referenciais) que as TabelaDinamica* carregam dos arquivos de tabela.

CREATE TABLE IF NOT EXISTS {0}.reg_{1} (
  id BIGINT NOT NULL AUTO_INCREMENT,
  codigo VARCHAR(60),
  descricao VARCHAR(1024),
  dt_ini DATE,
  dt_fin DATE,
  tipo VARCHAR(10),
  cod_cta_sup VARCHAR(60),
  nivel VARCHAR(10),
  cod_nat VARCHAR(10),
  utilizacao VARCHAR(10),
  ordem VARCHAR(20),
  PRIMARY KEY (id),
  KEY idx_reg_{1}_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
