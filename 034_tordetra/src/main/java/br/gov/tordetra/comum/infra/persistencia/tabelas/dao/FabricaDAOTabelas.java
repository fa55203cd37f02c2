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
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaVersaoLeiaute;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Os DAOs das tabelas externas, um por tabela, sobre o banco de tabelas: cada DAO lê e grava os
 * itens da classe anotada (@Tabela) da sua tabela.
 */
public class FabricaDAOTabelas {

	private final BDEmbutidoFachada fachadaBDEmbutido;

	public FabricaDAOTabelas(BDEmbutidoFachada fachadaBanco) {
		this.fachadaBDEmbutido = fachadaBanco;
	}

	public BDEmbutidoFachada getFachadaBDEmbutido() {
		return fachadaBDEmbutido;
	}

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

	// Tabelas ainda sem classe de item anotada: cada uma precisa da sua (subclasse de ItemTabela,
	// ItemTabelaDinamicaRegistro ou ItemTabelaDinamicaRegras, com @Tabela).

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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100ARegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100CRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL210() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL210Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaDinamicaL300AL300RRegras> getDaoDinamicaL300AL300RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaL300AL300RRegras.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300ARegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300CRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300RRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaDinamicaM300AM300RRegras> getDaoDinamicaM300AM300RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM300AM300RRegras.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300R() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300RRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_ARegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_A_M010() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_B_M010() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_CRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300_C_M010() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaDinamicaM350AM350RRegras> getDaoDinamicaM350AM350RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaM350AM350RRegras.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350R() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350RRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_ARegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_A_M010() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_B_M010() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_CRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350_C_M010() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN500() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN500Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN600() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN600Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN610() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN610Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN620() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN620Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN630_A_Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN630_B_Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN630_C_Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN650() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN650Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN660() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN660Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN670() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaN670Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100_BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaDinamicaP100P150> getDaoDinamicaP100_P150() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP100P150.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP130() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP130Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<ItemTabelaDinamicaP150P150RRegras> getDaoDinamicaP150P150RRegras() {
		return fachadaBDEmbutido.getDaoGenerico(ItemTabelaDinamicaP150P150RRegras.class);
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150RRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150_BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP200() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP200Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP230() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP230Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP300() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP300Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP400() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP400Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP500() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP500Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS100Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS150Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS200() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS200Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS300() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS300Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS500() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS500Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS700() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS700Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT120() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT120Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT150() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT150Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT170() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT170Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT181() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaT181Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100ARegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100CRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100DRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100ERegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150ARegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150CRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150DRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150ERegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU180() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU180Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU182() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU182Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaV100() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaV100Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX291() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX291Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX292() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX292Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX360() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX360Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX366() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX366Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX390Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375B() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375C() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375D() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375E() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375ARegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375BRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375CRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375DRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX375ERegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX390() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX400() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX400Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX451() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX451Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX460() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX460Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX470() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX470Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX480() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX480Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX490() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX490Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX500() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX500Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX510() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaX510Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY681() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY681Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY750() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaY750Regras() {
		throw new UnsupportedOperationException("TODO");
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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoRegistrosRegras() {
		throw new UnsupportedOperationException("TODO");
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
		return (IDAOGenerico) fachadaBDEmbutido.getDaoGenerico(ItemTabelaVersaoLeiaute.class);
	}
}
