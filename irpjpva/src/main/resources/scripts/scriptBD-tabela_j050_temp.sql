-- Tabela de trabalho do relacionamento das contas contábeis com as referenciais (MontadorArvore,
-- ControleAbrirEscrituracao.criarTabelaTemporariaJ050) no banco {0} da escrituração: a árvore das
-- contas do período, com os saldos e a seleção feita no diálogo.
CREATE TABLE IF NOT EXISTS {0}.j050_temp (
  per_apur VARCHAR(3) NOT NULL,
  id BIGINT NOT NULL,
  id_pai BIGINT DEFAULT NULL,
  id_j050 BIGINT DEFAULT NULL,
  id_k55 VARCHAR(20) DEFAULT NULL,
  cod_cta VARCHAR(60) DEFAULT NULL,
  cod_ccus VARCHAR(60) DEFAULT NULL,
  cod_cta_sup VARCHAR(60) DEFAULT NULL,
  ind_cta VARCHAR(1) DEFAULT NULL,
  nivel INT DEFAULT NULL,
  cta VARCHAR(1024) DEFAULT NULL,
  sld_final DECIMAL(19,2) DEFAULT 0,
  ind_dc_sld_final VARCHAR(1) DEFAULT 'D',
  sld_mapeado DECIMAL(19,2) DEFAULT 0,
  ind_dc_sld_mapeado VARCHAR(1) DEFAULT 'D',
  sld_disponivel DECIMAL(19,2) DEFAULT 0,
  ind_dc_sld_disponivel VARCHAR(1) DEFAULT 'D',
  selecionada CHAR(1) DEFAULT '0',
  PRIMARY KEY (per_apur, id),
  KEY idx_pai (per_apur, id_pai)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
