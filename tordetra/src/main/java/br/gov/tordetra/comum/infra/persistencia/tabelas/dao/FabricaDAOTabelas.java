package br.gov.tordetra.comum.infra.persistencia.tabelas.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAjPrecoParametroExp;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAjPrecoParametroImp;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAliquotaCsll;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAtivosExterior;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaBeneficioFiscal;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaBeneficiosSociais;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaCbcMoeda;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaCbcMoedaConversao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaCnae21;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaCnc;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaCondPessoaEnvolvOperacao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaContabilSituacao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDerexDocumento;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300AL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100BL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100CL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300AL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300AL300RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300AM300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300AM300RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350AM350R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350AM350RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100P150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100P150P150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_BP150_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150P150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150P150RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS100S150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100AU150A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100BU150B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100CU150C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100DU150D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100EU150E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaEfdfinanceiraPaises;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaFontesPrecoParametro;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaFormaDoacao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaFormaRectoPagto;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaFormaTributacao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaIndicador;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaMetodoAvaliacaoEstoque;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaMetodoControle;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaMetodoExport;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaMetodoImport;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaMoeda;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaMotNaoConsol;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaMunicipios;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaNatureza;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaNaturezaJuridica;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaNaturezaOperacao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaNaturezaSubconta;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaPaisAcordo;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaPaisFalha;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaPaisSiscomex;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaParteBPadrao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaParteBParteA;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaProjeto;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaQualifSocioTitular;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaQualificacaoAssinante;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaQualificacaoPJ;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaQualificacaoRepresLegal;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaRetencaoFonte;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaSituacao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoBeneficiario;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoDoc;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoEmpresa;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoEntidade;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoExportImport;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoPlanoRef;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoTransacao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaUFSiglaNome;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaUfCodigoSigla;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaUnidMedida;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaRegistrosRegrasGerais;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100ARegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100CRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL210;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL210Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300ARegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300CRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_ARegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_A_M010;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_B_M010;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_CRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_C_M010;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_ARegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_A_M010;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_B_M010;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_CRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_C_M010;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN500;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN500Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN600;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN600Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN610;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN610Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN620;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN620Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_A_Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_B_Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_C_Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN650;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN650Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN660;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN660Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN670;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN670Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP130;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP130Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150RRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150_BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP200;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP200Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP230;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP230Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP300;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP300Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP400;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP400Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP500;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP500Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS100Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS150Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS200;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS200Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS300;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS300Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS500;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS500Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS700;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS700Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT120;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT120Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT150Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT170;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT170Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT181;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaT181Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100ARegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100CRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100DRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100ERegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150ARegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150CRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150DRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150ERegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU180;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU180Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU182;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU182Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaV100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaV100Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX291;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX291Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX292;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX292Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX360;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX360Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX366;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX366Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375ARegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375BRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375CRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375DRegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX375ERegras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX390;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX390Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX400;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX400Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX451;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX451Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX460;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX460Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX470;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX470Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX480;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX480Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX490;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX490Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX500;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX500Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX510;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaX510Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaY681;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaY681Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaY750;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaY750Regras;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaVersaoLeiaute;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Os DAOs das tabelas externas, um por tabela, sobre o banco de tabelas: cada DAO lê e grava os
 * itens da classe anotada (@Tabela) da sua tabela.
 */
public class FabricaDAOTabelas {

	private final BDEmbutidoFachada fachadaBDEmbutido;

	public FabricaDAOTabelas(BDEmbutidoFachada fachadaBanco) {
		// There is no null check. A null facade surfaces as a NullPointerException on the first
		// getter call, not here.
		this.fachadaBDEmbutido = fachadaBanco;
	}

	/**
	 * Public, so callers can reach DAOs for item classes that have no getter here.
	 */
	public BDEmbutidoFachada getFachadaBDEmbutido() {
		return fachadaBDEmbutido;
	}

	/**
	 * Typed getters like this one return the item class itself, so the compiler checks what
	 * callers read and save.
	 */
	public IDAOGenerico<ItemTabelaAliquotaCsll> getDaoCsll() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaAliquotaCsll.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL100A> getDaoDinamicaL100A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL100AL300A> getDaoDinamicaL100AL300A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100AL300A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL100AL300AL300R> getDaoDinamicaL100AL300AL300R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100AL300AL300R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL100B> getDaoDinamicaL100B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL100BL300B> getDaoDinamicaL100BL300B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100BL300B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL100C> getDaoDinamicaL100C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL100CL300C> getDaoDinamicaL100CL300C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100CL300C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL300A> getDaoDinamicaL300A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL300AL300R> getDaoDinamicaL300AL300R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300AL300R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL300B> getDaoDinamicaL300B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL300C> getDaoDinamicaL300C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaL300R> getDaoDinamicaL300R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM300AM300R> getDaoDinamicaM300AM300R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300AM300R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM300_A> getDaoDinamicaM300_A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM300_B> getDaoDinamicaM300_B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM300_C> getDaoDinamicaM300_C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM350AM350R> getDaoDinamicaM350AM350R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350AM350R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM350_A> getDaoDinamicaM350_A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM350_B> getDaoDinamicaM350_B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaM350_C> getDaoDinamicaM350_C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaN630_A> getDaoDinamicaN630_A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN630_A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaN630_B> getDaoDinamicaN630_B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN630_B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaN630_C> getDaoDinamicaN630_C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN630_C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP100> getDaoDinamicaP100() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP100P150P150R> getDaoDinamicaP100P150P150R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100P150P150R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP100_B> getDaoDinamicaP100_B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100_B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP100_BP150_B> getDaoDinamicaP100_BP150_B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100_BP150_B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP150> getDaoDinamicaP150() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP150P150R> getDaoDinamicaP150P150R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150P150R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP150R> getDaoDinamicaP150R() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150R.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP150_B> getDaoDinamicaP150_B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150_B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaS100> getDaoDinamicaS100() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS100.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaS100S150> getDaoDinamicaS100S150() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS100S150.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaS150> getDaoDinamicaS150() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS150.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100A> getDaoDinamicaU100A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100AU150A> getDaoDinamicaU100AU150A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100AU150A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100B> getDaoDinamicaU100B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100BU150B> getDaoDinamicaU100BU150B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100BU150B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100C> getDaoDinamicaU100C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100CU150C> getDaoDinamicaU100CU150C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100CU150C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100D> getDaoDinamicaU100D() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100D.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100DU150D> getDaoDinamicaU100DU150D() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100DU150D.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100E> getDaoDinamicaU100E() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100E.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU100EU150E> getDaoDinamicaU100EU150E() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100EU150E.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU150A> getDaoDinamicaU150A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150A.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU150B> getDaoDinamicaU150B() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150B.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU150C> getDaoDinamicaU150C() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150C.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU150D> getDaoDinamicaU150D() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150D.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaU150E> getDaoDinamicaU150E() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150E.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaX375A> getDaoDinamicaX375A() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375A.class);
	}

	public IDAOGenerico<ItemTabelaEfdfinanceiraPaises> getDaoEfdfinanceiraPaises() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaEfdfinanceiraPaises.class);
	}

	public IDAOGenerico<ItemTabelaFontesPrecoParametro> getDaoFontesPrecoParametro() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaFontesPrecoParametro.class);
	}

	public IDAOGenerico<ItemTabelaPaisAcordo> getDaoPaisAcordo() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaPaisAcordo.class);
	}

	public IDAOGenerico<ItemTabelaPaisFalha> getDaoPaisFalha() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaPaisFalha.class);
	}

	public IDAOGenerico<ItemTabelaParteBPadrao> getDaoParteBPadrao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaParteBPadrao.class);
	}

	public IDAOGenerico<ItemTabelaParteBParteA> getDaoParteBParteA() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaParteBParteA.class);
	}

	public IDAOGenerico<ItemTabelaRetencaoFonte> getDaoRetencaoFonte() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaRetencaoFonte.class);
	}

	public IDAOGenerico<ItemTabelaTipoTransacao> getDaoTipoTransacao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaTipoTransacao.class);
	}

	// Abaixo, as tabelas ainda sem classe de item anotada lançam UnsupportedOperationException: cada uma
	// precisa da sua (subclasse de ItemTabela, ItemTabelaDinamicaRegistro ou ItemTabelaDinamicaRegras, com @Tabela).

	public IDAOGenerico<ItemTabelaAjPrecoParametroExp> getDaoAjPrecoParametroExp() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaAjPrecoParametroExp.class);
	}

	public IDAOGenerico<ItemTabelaAjPrecoParametroImp> getDaoAjPrecoParametroImp() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaAjPrecoParametroImp.class);
	}

	public IDAOGenerico<ItemTabelaAtivosExterior> getDaoAtivosExterior() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaAtivosExterior.class);
	}

	public IDAOGenerico<ItemTabelaBeneficioFiscal> getDaoBeneficioFiscal() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaBeneficioFiscal.class);
	}

	public IDAOGenerico<ItemTabelaBeneficiosSociais> getDaoBeneficiosSociais() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaBeneficiosSociais.class);
	}

	public IDAOGenerico<ItemTabelaCbcMoeda> getDaoCbcMoeda() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaCbcMoeda.class);
	}

	public IDAOGenerico<ItemTabelaCbcMoedaConversao> getDaoCbcMoedaConversao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaCbcMoedaConversao.class);
	}

	public IDAOGenerico<ItemTabelaCnae21> getDaoCnae21() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaCnae21.class);
	}

	public IDAOGenerico<ItemTabelaCnc> getDaoCnc() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaCnc.class);
	}

	public IDAOGenerico<ItemTabelaCondPessoaEnvolvOperacao> getDaoCondPessoaEnvolvOperacao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaCondPessoaEnvolvOperacao.class);
	}

	public IDAOGenerico<ItemTabelaContabilSituacao> getDaoContabilSituacao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaContabilSituacao.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDeducaoIrpjCsll() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaDerexDocumento> getDaoDerexDocumento() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDerexDocumento.class);
	}

	/** A tabela "regras_l100_a" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100ARegras() {
		// IDAOGenerico<ItemTabelaDinamicaL100ARegras> is not an
		// IDAOGenerico<IItemDataSourceComValidade>, because generics are invariant; hence the raw
		// cast. Nothing checks it at run time, and the compiler now accepts any
		// IItemDataSourceComValidade for this table. Changing the return type would break callers
		// typed to IItemDataSourceComValidade.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100ARegras.class);
	}

	/** A tabela "regras_l100_b" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100BRegras() {
		// Unchecked raw cast, as in getDaoDinamicaL100ARegras. The compiler now accepts any
		// IItemDataSourceComValidade for the ItemTabelaDinamicaL100BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100BRegras.class);
	}

	/** A tabela "regras_l100_c" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100CRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaL100CRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL100CRegras.class);
	}

	/** A tabela "reg_l210" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL210() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaL210 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL210.class);
	}

	/** A tabela "regras_l210" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL210Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaL210Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL210Regras.class);
	}

	/**
	 * This keeps its concrete item type, unlike the rule-table getters around it. A caller that
	 * needs IDAOGenerico<IItemDataSourceComValidade> must cast for itself.
	 */
	public IDAOGenerico<ItemTabelaDinamicaL300AL300RRegras> getDaoDinamicaL300AL300RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300AL300RRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaL300ARegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300ARegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaL300ARegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300ARegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaL300BRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaL300BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300BRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaL300CRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300CRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaL300CRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300CRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaL300RRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300RRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaL300RRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300RRegras.class);
	}

	/**
	 * This keeps the concrete ItemTabelaDinamicaM300AM300RRegras type, unlike the neighbouring
	 * rule getters that return IItemDataSourceComValidade.
	 */
	public IDAOGenerico<ItemTabelaDinamicaM300AM300RRegras> getDaoDinamicaM300AM300RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300AM300RRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300R, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300R() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300R table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300R.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300RRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300RRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300RRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300RRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300_ARegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_ARegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300_ARegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_ARegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300_A_M010, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_A_M010() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300_A_M010 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_A_M010.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300_BRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300_BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_BRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300_B_M010, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_B_M010() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300_B_M010 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_B_M010.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300_CRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_CRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300_CRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_CRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM300_C_M010, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_C_M010() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM300_C_M010 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300_C_M010.class);
	}

	/**
	 * This keeps the concrete ItemTabelaDinamicaM350AM350RRegras type, unlike the neighbouring
	 * rule getters that return IItemDataSourceComValidade.
	 */
	public IDAOGenerico<ItemTabelaDinamicaM350AM350RRegras> getDaoDinamicaM350AM350RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350AM350RRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350R, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350R() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350R table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350R.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350RRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350RRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350RRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350RRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350_ARegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_ARegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350_ARegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_ARegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350_A_M010, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_A_M010() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350_A_M010 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_A_M010.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350_BRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350_BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_BRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350_B_M010, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_B_M010() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350_B_M010 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_B_M010.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350_CRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_CRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350_CRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_CRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaM350_C_M010, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_C_M010() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaM350_C_M010 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350_C_M010.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN500, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN500() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN500 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN500.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN500Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN500Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN500Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN500Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN600, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN600() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN600 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN600.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN600Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN600Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN600Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN600Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN610, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN610() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN610 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN610.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN610Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN610Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN610Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN610Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN620, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN620() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN620 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN620.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN620Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN620Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN620Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN620Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN630_A_Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN630_A_Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN630_A_Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN630_A_Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN630_B_Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN630_B_Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN630_B_Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN630_B_Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN630_C_Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN630_C_Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN630_C_Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN630_C_Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN650, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN650() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN650 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN650.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN650Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN650Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN650Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN650Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN660, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN660() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN660 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN660.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN660Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN660Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN660Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN660Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN670, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN670() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN670 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN670.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaN670Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN670Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaN670Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaN670Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP100Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP100Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP100_BRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100_BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP100_BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100_BRegras.class);
	}

	public IDAOGenerico<ItemTabelaDinamicaP100P150> getDaoDinamicaP100_P150() {
		// Typed with ItemTabelaDinamicaP100P150 itself, so callers get that class without a cast.
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100P150.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP130, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP130() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP130 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP130.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP130Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP130Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP130Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP130Regras.class);
	}

	/**
	 * This keeps the concrete ItemTabelaDinamicaP150P150RRegras type, unlike the neighbouring rule
	 * getters that return IItemDataSourceComValidade.
	 */
	public IDAOGenerico<ItemTabelaDinamicaP150P150RRegras> getDaoDinamicaP150P150RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150P150RRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP150RRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150RRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP150RRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150RRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP150Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP150Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP150_BRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150_BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP150_BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150_BRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP200, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP200() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP200 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP200.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP200Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP200Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP200Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP200Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP230, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP230() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP230 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP230.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP230Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP230Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP230Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP230Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP300, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP300() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP300 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP300.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP300Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP300Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP300Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP300Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP400, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP400() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP400 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP400.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP400Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP400Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP400Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP400Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP500, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP500() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP500 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP500.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaP500Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP500Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaP500Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP500Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS100Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS100Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS100Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS100Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS150Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS150Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS150Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS150Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS200, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS200() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS200 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS200.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS200Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS200Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS200Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS200Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS300, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS300() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS300 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS300.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS300Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS300Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS300Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS300Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS500, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS500() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS500 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS500.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS500Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS500Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS500Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS500Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS700, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS700() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS700 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS700.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaS700Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS700Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaS700Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaS700Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT120, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT120() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT120 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT120.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT120Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT120Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT120Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT120Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT150, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT150() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT150 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT150.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT150Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT150Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT150Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT150Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT170, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT170() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT170 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT170.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT170Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT170Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT170Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT170Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT181, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT181() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT181 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT181.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaT181Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT181Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaT181Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaT181Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU100ARegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100ARegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU100ARegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100ARegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU100BRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU100BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100BRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU100CRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100CRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU100CRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100CRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU100DRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100DRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU100DRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100DRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU100ERegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100ERegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU100ERegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU100ERegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU150ARegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150ARegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU150ARegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150ARegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU150BRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU150BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150BRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU150CRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150CRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU150CRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150CRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU150DRegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150DRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU150DRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150DRegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU150ERegras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150ERegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU150ERegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU150ERegras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU180, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU180() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU180 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU180.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU180Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU180Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU180Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU180Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU182, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU182() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU182 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU182.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaU182Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU182Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaU182Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaU182Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaV100, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaV100() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaV100 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaV100.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaV100Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaV100Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaV100Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaV100Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX291, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX291() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX291 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX291.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX291Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX291Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX291Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX291Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX292, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX292() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX292 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX292.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX292Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX292Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX292Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX292Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX360, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX360() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX360 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX360.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX360Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX360Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX360Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX360Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX366, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX366() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX366 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX366.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX366Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX366Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX366Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX366Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX390Regras, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX390Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX390Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX390Regras.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX375B, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375B() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375B table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375B.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX375C, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375C() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375C table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375C.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX375D, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375D() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375D table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375D.class);
	}

	/** A tabela dos itens ItemTabelaDinamicaX375E, com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375E() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375E table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375E.class);
	}

	/** A tabela "regras_x375_a" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375ARegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375ARegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375ARegras.class);
	}

	/** A tabela "regras_x375_b" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375BRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375BRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375BRegras.class);
	}

	/** A tabela "regras_x375_c" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375CRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375CRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375CRegras.class);
	}

	/** A tabela "regras_x375_d" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375DRegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375DRegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375DRegras.class);
	}

	/** A tabela "regras_x375_e" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375ERegras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX375ERegras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX375ERegras.class);
	}

	/** A tabela "reg_x390" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX390() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX390 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX390.class);
	}

	/** A tabela "reg_x400" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX400() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX400 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX400.class);
	}

	/** A tabela "regras_x400" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX400Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX400Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX400Regras.class);
	}

	/** A tabela "reg_x451" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX451() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX451 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX451.class);
	}

	/** A tabela "regras_x451" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX451Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX451Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX451Regras.class);
	}

	/** A tabela "reg_x460" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX460() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX460 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX460.class);
	}

	/** A tabela "regras_x460" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX460Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX460Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX460Regras.class);
	}

	/** A tabela "reg_x470" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX470() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX470 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX470.class);
	}

	/** A tabela "regras_x470" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX470Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX470Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX470Regras.class);
	}

	/** A tabela "reg_x480" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX480() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX480 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX480.class);
	}

	/** A tabela "regras_x480" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX480Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX480Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX480Regras.class);
	}

	/** A tabela "reg_x490" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX490() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX490 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX490.class);
	}

	/** A tabela "regras_x490" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX490Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX490Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX490Regras.class);
	}

	/** A tabela "reg_x500" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX500() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX500 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX500.class);
	}

	/** A tabela "regras_x500" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX500Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX500Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX500Regras.class);
	}

	/** A tabela "reg_x510" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX510() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX510 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX510.class);
	}

	/** A tabela "regras_x510" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX510Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaX510Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaX510Regras.class);
	}

	/** A tabela "reg_y681" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY681() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaY681 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaY681.class);
	}

	/** A tabela "regras_y681" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY681Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaY681Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaY681Regras.class);
	}

	/** A tabela "reg_y750" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY750() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaY750 table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaY750.class);
	}

	/** A tabela "regras_y750" (FabricaBanco.criarTabelasDinamicas), com o tipo dos itens que os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY750Regras() {
		// Unchecked raw cast. Any IItemDataSourceComValidade now compiles as an item of the
		// ItemTabelaDinamicaY750Regras table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaY750Regras.class);
	}

	public IDAOGenerico<ItemTabelaFormaDoacao> getDaoFormaDoacao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaFormaDoacao.class);
	}

	public IDAOGenerico<ItemTabelaFormaRectoPagto> getDaoFormaRectoPagto() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaFormaRectoPagto.class);
	}

	public IDAOGenerico<ItemTabelaFormaTributacao> getDaoFormaTributacao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaFormaTributacao.class);
	}

	public IDAOGenerico<ItemTabelaIndicador> getDaoIndicador() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaIndicador.class);
	}

	public IDAOGenerico<ItemTabelaMetodoAvaliacaoEstoque> getDaoMetodoAvaliacaoEstoque() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaMetodoAvaliacaoEstoque.class);
	}

	public IDAOGenerico<ItemTabelaMetodoControle> getDaoMetodoControle() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaMetodoControle.class);
	}

	public IDAOGenerico<ItemTabelaMetodoExport> getDaoMetodoExport() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaMetodoExport.class);
	}

	public IDAOGenerico<ItemTabelaMetodoImport> getDaoMetodoImport() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaMetodoImport.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMetodoPrecoTransferencia() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaMoeda> getDaoMoeda() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaMoeda.class);
	}

	public IDAOGenerico<ItemTabelaMotNaoConsol> getDaoMotNaoConsol() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaMotNaoConsol.class);
	}

	public IDAOGenerico<ItemTabelaMunicipios> getDaoMunicipios() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaMunicipios.class);
	}

	public IDAOGenerico<ItemTabelaNatureza> getDaoNatureza() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaNatureza.class);
	}

	public IDAOGenerico<ItemTabelaNaturezaJuridica> getDaoNaturezaJuridica() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaNaturezaJuridica.class);
	}

	public IDAOGenerico<ItemTabelaNaturezaOperacao> getDaoNaturezaOperacao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaNaturezaOperacao.class);
	}

	public IDAOGenerico<ItemTabelaNaturezaSubconta> getDaoNaturezaSubconta() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaNaturezaSubconta.class);
	}

	public IDAOGenerico<ItemTabelaPaisSiscomex> getDaoPaisSiscomex() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaPaisSiscomex.class);
	}

	public IDAOGenerico<ItemTabelaProjeto> getDaoProjeto() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaProjeto.class);
	}

	public IDAOGenerico<ItemTabelaQualifSocioTitular> getDaoQualifSocioTitular() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaQualifSocioTitular.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoQualifSocioTitularY612() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaQualificacaoAssinante> getDaoQualificacaoAssinante() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaQualificacaoAssinante.class);
	}

	public IDAOGenerico<ItemTabelaQualificacaoPJ> getDaoQualificacaoPJ() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaQualificacaoPJ.class);
	}

	public IDAOGenerico<ItemTabelaQualificacaoRepresLegal> getDaoQualificacaoRepresLegal() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaQualificacaoRepresLegal.class);
	}

	/** Com o tipo dos itens que a tabela devolve (IItemDataSourceComValidade), como os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoRegistrosRegras() {
		// Unchecked raw cast, as with the dynamic tables. Any IItemDataSourceComValidade now
		// compiles as an item of the ItemTabelaRegistrosRegrasGerais table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaRegistrosRegrasGerais.class);
	}

	public IDAOGenerico<ItemTabelaSituacao> getDaoSituacao() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaSituacao.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipAjCompensatorio() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaTipoBeneficiario> getDaoTipoBeneficiario() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaTipoBeneficiario.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoDoacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaTipoDoc> getDaoTipoDoc() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaTipoDoc.class);
	}

	public IDAOGenerico<ItemTabelaTipoEmpresa> getDaoTipoEmpresa() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaTipoEmpresa.class);
	}

	public IDAOGenerico<ItemTabelaTipoEntidade> getDaoTipoEntidade() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaTipoEntidade.class);
	}

	public IDAOGenerico<ItemTabelaTipoExportImport> getDaoTipoExportImport() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaTipoExportImport.class);
	}

	public IDAOGenerico<ItemTabelaTipoPlanoRef> getDaoTipoPlanoRef() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaTipoPlanoRef.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoServico() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaUFSiglaNome> getDaoUFSiglaNome() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaUFSiglaNome.class);
	}

	public IDAOGenerico<ItemTabelaUfCodigoSigla> getDaoUfCodigoSigla() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaUfCodigoSigla.class);
	}

	public IDAOGenerico<ItemTabelaUnidMedida> getDaoUnidMedida() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaUnidMedida.class);
	}

	/** Com o tipo dos itens que a tabela devolve (IItemDataSourceComValidade), como os seus leitores esperam. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IDAOGenerico<IItemDataSourceComValidade> getDaoVersaoLeiaute() {
		// Unchecked raw cast, as with the dynamic tables. Any IItemDataSourceComValidade now
		// compiles as an item of the ItemTabelaVersaoLeiaute table.
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaVersaoLeiaute.class);
	}
}
