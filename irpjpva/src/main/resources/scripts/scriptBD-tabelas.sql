-- Banco das tabelas do SPED ECF (FabricaBanco.criarBancoTabelas), refeito a cada início: as tabelas
-- externas são lidas dos pacotes de tabelas (SistemaTabelas) e as tabelas dinâmicas
-- (FabricaBanco.criarTabelasDinamicas) recebem os itens dos pacotes dinâmicos. {0}: o nome do banco.
DROP DATABASE IF EXISTS {0};

CREATE DATABASE {0} DEFAULT CHARACTER SET latin1 COLLATE latin1_swedish_ci;

-- Tabelas externas (vepxml.comum.sped TabelaExterna com DAO, FabricaDAOTabelas): os itens lidos dos
-- pacotes de tabelas. Colunas: as de ItemTabela (@Campo) e as colunas a mais do arquivo da tabela.
CREATE TABLE {0}.aj_preco_parametro_exp (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_aj_preco_parametro_exp_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.aj_preco_parametro_imp (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_aj_preco_parametro_imp_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.aliquota_csll (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  aliq VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_aliquota_csll_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.ativos_exterior (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  grupo VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_ativos_exterior_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.beneficio_fiscal (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_beneficio_fiscal_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.beneficios_sociais (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_beneficios_sociais_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.cbc_moeda (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  pais VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_cbc_moeda_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.cbc_moeda_conversao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  tipo VARCHAR(255) DEFAULT NULL,
  real_compr VARCHAR(255) DEFAULT NULL,
  real_venda VARCHAR(255) DEFAULT NULL,
  dolar_comp VARCHAR(255) DEFAULT NULL,
  dolar_vend VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_cbc_moeda_conversao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.cnae21 (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_cnae21_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.cnc (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_cnc_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.cond_pessoa_envolv_operacao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_cond_pessoa_envolv_operacao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.contabil_situacao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_contabil_situacao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.derex_documento (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_derex_documento_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.efdfinanceira_paises (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_efdfinanceira_paises_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.fontes_preco_parametro (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  exp_imp VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_fontes_preco_parametro_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.forma_doacao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_forma_doacao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.forma_recto_pagto (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_forma_recto_pagto_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.forma_tributacao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_forma_tributacao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.indicador (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_indicador_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.metodo_avaliacao_estoque (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_metodo_avaliacao_estoque_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.metodo_controle (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_metodo_controle_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.metodo_export (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_metodo_export_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.metodo_import (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_metodo_import_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.moeda (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_moeda_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.mot_nao_consol (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_mot_nao_consol_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.municipios (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_municipios_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.natureza (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_natureza_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.natureza_juridica (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  grupo VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_natureza_juridica_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.natureza_operacao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  conta VARCHAR(255) DEFAULT NULL,
  ordem VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_natureza_operacao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.natureza_subconta (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_natureza_subconta_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.pais_acordo (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_pais_acordo_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.pais_falha (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_pais_falha_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.pais_siscomex (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_pais_siscomex_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.parte_b_padrao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  tributo VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_parte_b_padrao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.projeto (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_projeto_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.qualif_socio_titular (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_qualif_socio_titular_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.qualificacao_assinante (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_qualificacao_assinante_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.qualificacao_pj (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_qualificacao_pj_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.qualificacao_repres_legal (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_qualificacao_repres_legal_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.retencao_fonte (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  beneficia VARCHAR(255) DEFAULT NULL,
  orgao VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_retencao_fonte_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.situacao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_situacao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.tipo_beneficiario (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_tipo_beneficiario_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.tipo_doc (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_tipo_doc_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.tipo_empresa (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_tipo_empresa_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.tipo_entidade (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_tipo_entidade_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.tipo_export_import (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_tipo_export_import_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.tipo_plano_ref (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_tipo_plano_ref_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.tipo_transacao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  tipo VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_tipo_transacao_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.uf_codigo_sigla (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_uf_codigo_sigla_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.uf_sigla_nome (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_uf_sigla_nome_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.unid_medida (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_unid_medida_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.versao_leiaute (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_versao_leiaute_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
CREATE TABLE {0}.parte_b_parte_a (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo VARCHAR(60) DEFAULT NULL,
  descricao VARCHAR(1024) DEFAULT NULL,
  dt_ini DATE DEFAULT NULL,
  dt_fin DATE DEFAULT NULL,
  cod_part_a VARCHAR(60) DEFAULT NULL,
  cod_pb_rfb VARCHAR(60) DEFAULT NULL,
  cod_qualif VARCHAR(60) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_parte_b_parte_a_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
