package br.gov.tordetra.comum.infra.persistencia.tabelas.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAliquotaCsll;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300AL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100BL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100CL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300AL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300AM300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350AM350R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaN630_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100P150P150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_BP150_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150P150R;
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
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaPaisAcordo;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaPaisFalha;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaParteBPadrao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaParteBParteA;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaRetencaoFonte;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoTransacao;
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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoAjPrecoParametroExp() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoAjPrecoParametroImp() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoAtivosExterior() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoBeneficioFiscal() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoBeneficiosSociais() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoCbcMoeda() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoCbcMoedaConversao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoCnae21() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoCnc() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoCondPessoaEnvolvOperacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoContabilSituacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDeducaoIrpjCsll() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDerexDocumento() {
		throw new UnsupportedOperationException("TODO");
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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300AL300RRegras() {
		throw new UnsupportedOperationException("TODO");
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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM300AM300RRegras() {
		throw new UnsupportedOperationException("TODO");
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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaM350AM350RRegras() {
		throw new UnsupportedOperationException("TODO");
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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100_P150() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP130() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP130Regras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150P150RRegras() {
		throw new UnsupportedOperationException("TODO");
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

	public IDAOGenerico<IItemDataSourceComValidade> getDaoFormaDoacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoFormaRectoPagto() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoFormaTributacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoIndicador() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMetodoAvaliacaoEstoque() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMetodoControle() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMetodoExport() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMetodoImport() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMetodoPrecoTransferencia() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMoeda() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMotNaoConsol() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoMunicipios() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoNatureza() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoNaturezaJuridica() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoNaturezaOperacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoNaturezaSubconta() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoPaisSiscomex() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoProjeto() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoQualifSocioTitular() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoQualifSocioTitularY612() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoQualificacaoAssinante() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoQualificacaoPJ() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoQualificacaoRepresLegal() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoRegistrosRegras() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoSituacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipAjCompensatorio() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoBeneficiario() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoDoacao() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoDoc() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoEmpresa() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoEntidade() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoExportImport() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoPlanoRef() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoTipoServico() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoUFSiglaNome() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoUfCodigoSigla() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoUnidMedida() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDAOGenerico<IItemDataSourceComValidade> getDaoVersaoLeiaute() {
		throw new UnsupportedOperationException("TODO");
	}
}
