/*
 * Manages the child records of one Part A entry record: accounts and cost centres linked to it
 * (M310/M360), entry numbers under each link (M312/M362), court or administrative processes
 * (M315/M365) and Part B accounts (M305/M355). The M3xx ids are used when the entry's register is
 * M300 and the M35x ids for any other register. setRegistro must run before any other method, and
 * setSessao before it. setRegistro stores the entry, picks the child register ids, loads the
 * parent period record with its PER_APUR, and builds the M500 balance service that every Part B
 * edit then calls. Query methods send named parameters to EnumQueries queries and return
 * scrollable ResultSets. Edit methods find a child record by field filters plus ID_PAI and then
 * insert, update or remove it through the persistence DAO.
 */
package br.gov.tordetra.irpj.nucleo.controle.lancamentospartea;

import br.gov.tordetra.comum.infra.versao.controle.IFornecedorDeVersao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpj.nucleo.controle.mapeamentocontas.ControleMapeamentoContas;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco.ContaContabilMapeamento;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSourceFiltravel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;



/**
 * Registered as version 1 of the IControleLancamentosParteA service for module MODULO_GERAL_ECF,
 * versions 1 to 2. All state is held per instance, so one instance follows one entry record at a
 * time.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(interfaceServico = IControleLancamentosParteA.class, versao = 1)
public class ControleLancamentosParteA
        extends ControleMapeamentoContas
        implements IControleLancamentosParteA {

    /**
     * Names of the M500 opening-balance indicator field. gerarValoresContaParteB uses
     * IND_SD_INI_LAL when the layout id is 6001 or higher, and IND_SD_INI otherwise.
     */
    protected static final String IND_SD_INI = "IND_SD_INI";
    protected static final String IND_SD_INI_LAL = "IND_SD_INI_LAL";
    /**
     * Supplies the Escrituracao used to choose the service version in setRegistro.
     * gerarValoresContaParteB also writes TRIBUTO into it.
     */
    private SessaoVep sessao;

    /**
     * The entry record whose id serves as ID_PAI in almost every child query. It stays null until
     * setRegistro runs.
     */
    private Registro registroLancamento;

    /**
     * Parent of the entry record. It supplies PER_APUR, and its id is the ID_PAI filter when
     * looking up M500.
     */
    private Registro registroPeriodo;

	/**
	 * The four child register ids are assigned together in setRegistro, either all M30x or all
	 * M35x, so they always refer to the same family.
	 */
	private String regLancamentoFilhoM305M355;

	private String regLancamentoFilhoM310M360;
	
	private String regLancamentoFilhoM312M362;

	private String regLancamentoFilhoM315M365;

	/**
	 * Balance service created in setRegistro. It is null before that call, so atualizarM500
	 * depends on setRegistro having run.
	 */
	private IControleGerarSaldosParteB controleSaldosM500;

	public static final String AGUARDE_INCLUIR_CONTAS_MAPEAMENTO = "Incluindo contas selecionadas para mapeamento...";

	/**
	 * Placed in the description column when a Part B code is not found in the M010 data source.
	 */
	public static final Object CODIGO_INVALIDO = "código inválido";
	
    public SessaoVep getSessao() {
        return sessao;
    }

    public void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }

    /**
     * Builds six named parameters in a fixed order. K_55 is K155 for an M300 entry and K355
     * otherwise. FILTRO passes the caller's filter text through unchanged.
     */
    protected List<ParametroCampoValor> montarParametros(String filtro) {
    	ParametroCampoValor paramPerApur = new ParametroCampoValor("PER_APUR", perApur);
        ParametroCampoValor paramK55 = new ParametroCampoValor("K_55", ("M300".equals(registroLancamento.getMetadadosRegistro().getId()) ? "K155" : "K355"));
        ParametroCampoValor paramM300 = new ParametroCampoValor("M300_ID", registroLancamento.getId().toString());
        ParametroCampoValor paramM310M360 = new ParametroCampoValor("M310_M360", regLancamentoFilhoM310M360);
        ParametroCampoValor paramM300M350 = new ParametroCampoValor("M300_M350", registroLancamento.getMetadadosRegistro().getId());
        ParametroCampoValor paramWhere = new ParametroCampoValor("FILTRO", filtro);
        List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
        params.add(paramPerApur);
        params.add(paramK55);
        params.add(paramM300);
        params.add(paramM310M360);
        params.add(paramM300M350);
        params.add(paramWhere);
        return params;
     }

    /**
     * Runs OBTER_CONTAS_PARTE_A with the entry's CODIGO, the period, the link register id (M310 or
     * M360), the entry register id and the entry id as ID_PAI. The returned ResultSet is left open
     * for the caller.
     */
    public ResultSet obterContas() throws ExcecaoAcessoPersistencia {
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

    	parametros.add(new ParametroCampoValor("CODIGO", registroLancamento.getCampo("CODIGO").getValor()));
    	parametros.add(new ParametroCampoValor("PER_APUR", perApur));
    	parametros.add(new ParametroCampoValor("REG", regLancamentoFilhoM310M360));
    	parametros.add(new ParametroCampoValor("REG_LANC", registroLancamento.getMetadadosRegistro().getId()));
    	parametros.add(new ParametroCampoValor("ID_PAI", String.valueOf(registroLancamento.getId())));

    	return persistencia.getRegistroDAO().executarPesquisaScrollable(
    			EnumQueries.OBTER_CONTAS_PARTE_A.name(),
    			parametros);
    }

    /**
     * Same parameter set as obterContas, except that COD_CTA (one account) replaces the entry's
     * CODIGO. The query is OBTER_CENTROS_DE_CUSTOS_PARTE_A.
     */
    public ResultSet obterCentrosCustos(String codCta) throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        parametros.add(new ParametroCampoValor("COD_CTA", codCta) );
        parametros.add(new ParametroCampoValor("PER_APUR", perApur) );
        parametros.add(new ParametroCampoValor("REG", regLancamentoFilhoM310M360) );
        parametros.add(new ParametroCampoValor("REG_LANC", registroLancamento.getMetadadosRegistro().getId() ) );
        parametros.add(new ParametroCampoValor("ID_PAI", String.valueOf(registroLancamento.getId())));

        return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_CENTROS_DE_CUSTOS_PARTE_A.name(), parametros);
    }

	/**
	 * Works in two steps. First it finds the M310/M360 link for this account and cost centre under
	 * the entry, then it queries entry numbers whose parent is that link.
	 */
	public ResultSet obterNumLctos(String codCta, String codCcus) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> parametros1 = new ArrayList<FiltroCampoValorComparador>();
		parametros1.add(new FiltroCampoValorComparador("COD_CTA", codCta, EnumComparadores.IGUAL));
		parametros1.add(new FiltroCampoValorComparador("COD_CCUS", codCcus, EnumComparadores.IGUAL));
		parametros1.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(registroLancamento.getId()), EnumComparadores.IGUAL));

		MetadadosRegistro metadadosRegM310M360 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM310M360);

		Registro regM310M360Pai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegM310M360, parametros1);

		List<ParametroCampoValor> parametros2 = new ArrayList<ParametroCampoValor>();
		// When no link is found, ID is sent as "-1" instead of dereferencing null, so the query
		// still runs.
		parametros2.add(new ParametroCampoValor("ID", String.valueOf(regM310M360Pai != null ? regM310M360Pai.getId().longValue() : -1)));
		parametros2.add(new ParametroCampoValor("REG_CC_RELAC", this.regLancamentoFilhoM310M360));
		parametros2.add(new ParametroCampoValor("REG_LCTO", this.regLancamentoFilhoM312M362));

		return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_NUM_LCTOS_PARTE_A.name(), parametros2);
	}

    /**
     * Lists the M315/M365 process children of the entry.
     */
    public ResultSet obterProcessos() throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        parametros.add(new ParametroCampoValor("ID_PAI", String.valueOf(registroLancamento.getId()) ) );
        parametros.add(new ParametroCampoValor("REG_PROC", regLancamentoFilhoM315M365)  );

        return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_PROCESSOS_PARTE_A.name(), parametros);
    }

    /**
     * Lists the M305/M355 Part B children of the entry, using the generic query that matches a
     * register id and ID_PAI.
     */
    public ResultSet obterContasParteB() throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        parametros.add(new ParametroCampoValor("REG", regLancamentoFilhoM305M355));
        parametros.add(new ParametroCampoValor("ID_PAI", registroLancamento.getId().toString()));

        return persistencia.getRegistroDAO().executarPesquisaScrollable(EnumQueries.OBTER_REGISTROS_COM_ID_PAI.name(), parametros);
    }

    /**
     * Order matters here. The child ids and the period must be set before the M500 service is
     * built, and every other method relies on the fields set here.
     */
    public void setRegistro(Registro registroLancamento)
    	throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		this.registroLancamento = registroLancamento;

		// An M300 entry gets the M30x children. Any other register id gets the M35x children.
		if(registroLancamento.getMetadadosRegistro().getId().equals("M300")){
			this.regLancamentoFilhoM305M355 = "M305";
			this.regLancamentoFilhoM310M360 = "M310";
			this.regLancamentoFilhoM312M362 = "M312";
			this.regLancamentoFilhoM315M365 = "M315";
		}else{
			this.regLancamentoFilhoM305M355 = "M355";
			this.regLancamentoFilhoM310M360 = "M360";
			this.regLancamentoFilhoM312M362 = "M362";
			this.regLancamentoFilhoM315M365 = "M365";
		}

		ArrayList<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("ID_PAI", registroLancamento.getId().toString(), EnumComparadores.IGUAL));
		// Loads the parent record by its own metadata and the entry's parent id. This is the
		// period record.
		this.registroPeriodo = persistencia.getRegistroDAO().selecionarRegistro(registroLancamento.getMetadadosRegistro().getMetadadosRegistroPai(), registroLancamento.getIdPai());

		// If no period record is found, this line throws a NullPointerException, and perApur keeps
		// whatever value it had before.
		this.perApur = registroPeriodo.getCampo("PER_APUR").getValor();

		// The factory's version must be set from the session's Escrituracao before getServico, so
		// that the returned implementation matches that version. This is why setSessao has to come
		// first.
		FabricaControle.getSingleton().setarVersao((IFornecedorDeVersao) sessao.getObjetoNaSessao(Escrituracao.class));
		this.controleSaldosM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
		// The balance service shares this controller's descriptor and persistence, so it works on
		// the same data.
		this.controleSaldosM500.setDescritor(descritor);
		this.controleSaldosM500.setPersistencia(persistencia);

		
    }

    public Registro getRegistroLancamento() {
        return registroLancamento;
    }

    public Registro getRegistroPeriodo() {
        return registroPeriodo;
    }

    /**
     * Returns M310 or M360 metadata, depending on which register setRegistro chose.
     */
    public MetadadosRegistro obterMetadadosRegistroM310_360() {
		MetadadosRegistro metadadosRegistroM310_M360 = this.descritor.getMetadadosRegistro(this.regLancamentoFilhoM310M360);
        return metadadosRegistroM310_M360;
    }

	/**
	 * Runs behind the wait window named by AGUARDE_INCLUIR_CONTAS_MAPEAMENTO. Each qualifying
	 * account becomes a new link record, and its signed value is added to the entry's VALOR.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_INCLUIR_CONTAS_MAPEAMENTO, identificador = AGUARDE_INCLUIR_CONTAS_MAPEAMENTO)
	public void incluirMapeamento(List<ContaContabilMapeamento> contasAnaliticas) throws ExcecaoAcessoPersistencia {

		MetadadosRegistro metadadosRegistroM310_M360 = obterMetadadosRegistroM310_360();
		MetadadosRegistro metadadosRegistroM300_M350 = registroLancamento.getMetadadosRegistro();
		BigDecimal valorDisponivel = BigDecimal.ZERO;
		
		for (ContaContabilMapeamento conta : contasAnaliticas) {
			// Synthetic or unselected accounts create no record and leave VALOR unchanged.
			if (!conta.isAnalitica() || !conta.isSelecionada()) {
				continue;
			}

			Registro regM310_M360 = new Registro(registroLancamento.getId(), metadadosRegistroM310_M360);
			regM310_M360.getCampo("COD_CTA").setValor(conta.getCodigo());
			regM310_M360.getCampo("COD_CCUS").setValor(conta.getCodCentroCusto());
			
			// A credit ("C") balance is negated, and anything else keeps its sign. VL_CTA stores
			// the absolute value and IND_VL_CTA stores the sign, with zero counted as "D".
			// Example: a balance of 30 marked C gives -30, so VL_CTA is 30 and IND_VL_CTA is C.
			valorDisponivel = ("C".equals(conta.getIndDCSaldoDisponivel()) ?  conta.getSaldoDisponivel().negate() : conta.getSaldoDisponivel());
			
			regM310_M360.getCampo("VL_CTA").setValor(UtilString.converteBigDecimalToString(valorDisponivel.abs()));
			String indVlcta = (valorDisponivel.compareTo(BigDecimal.ZERO) < 0 ? "C" : "D");
			regM310_M360.getCampo("IND_VL_CTA").setValor(indVlcta);

			persistencia.getRegistroDAO().inserir(regM310_M360);

			// The entry is re-read from storage on every iteration, so each account's amount is
			// added on top of the previous account's update rather than on top of a stale copy.
			Registro registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroM300_M350, registroLancamento.getId());
			
			BigDecimal total = valorDisponivel; 
			// A null or empty VALOR counts as zero. Example: a stored value of 100 plus -30
			// becomes 70.
			if (registroPai.getCampo("VALOR").getValor() != null && !registroPai.getCampo("VALOR").getValor().isEmpty()) {
				total = total.add(registroPai.getCampo("VALOR").getBigDecimal(2));
			}
			registroPai.getCampo("VALOR").setValor(UtilString.converteBigDecimalToString(total));
			persistencia.getRegistroDAO().atualizar(registroPai);
		}
	}
	
    /**
     * Sums the signed VL_CTA of the entry's link records. The sign depends on TIPO_LANCAMENTO,
     * COD_NAT and IND_VL_CTA. Any other entry type contributes nothing, so the result is zero.
     */
    public BigDecimal obterTotalLancamentosContabeis() throws ExcecaoAcessoPersistencia {

    	String ultimoCodCta = null;
    	String ultimoCodCcus = null;

    	BigDecimal total = BigDecimal.ZERO;

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

    	parametros.add(new ParametroCampoValor("REG", regLancamentoFilhoM310M360));
        parametros.add(new ParametroCampoValor("REG_PAI", registroLancamento.getMetadadosRegistro().getId()));
        parametros.add(new ParametroCampoValor("ID_PAI", registroLancamento.getId().toString()));

        String tipoLancamento = registroLancamento.getCampo("TIPO_LANCAMENTO").getValor();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_TOTAL_LANCAMENTOS_CONTABEIS.name(), parametros);
        for (Registro registro : registros) {

        	// Skips a row only when its account and cost centre equal those of the row just before
        	// it. A repeated pair separated by a different pair is counted again.
        	if (registro.getCampo("COD_CTA").getValor().equals(ultimoCodCta) &&
        		registro.getCampo("COD_CCUS").getValor().equals(ultimoCodCcus)) {continue;}

    		ultimoCodCta = registro.getCampo("COD_CTA").getValor();
    		ultimoCodCcus = registro.getCampo("COD_CCUS").getValor();

        	// For types A and L: under nature "04", D counts as positive and C as negative; under
        	// other natures the signs are reversed. Example: type A, nature 04 D 50, plus nature
        	// 01 D 20, gives 50 - 20 = 30.
        	if (("A".equals(tipoLancamento)) || ("L".equals(tipoLancamento))) {
        		if (registro.getCampo("COD_NAT").getValor().equals("04")) {
        			if (registro.getCampo("IND_VL_CTA").getValor().equals("D")) {
            			total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()));
        			} else {
        				total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()).multiply(new BigDecimal(-1)));
        			}
        		} else {
        			if (registro.getCampo("IND_VL_CTA").getValor().equals("C")) {
            			total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()));
        			} else {
        				total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()).multiply(new BigDecimal(-1)));
        			}
        		}
        	} else if (("E".equals(tipoLancamento)) || ("P".equals(tipoLancamento))) {
        		if (registro.getCampo("COD_NAT").getValor().equals("04")) {
        			if (registro.getCampo("IND_VL_CTA").getValor().equals("C")) {
            			total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()));
        			} else {
        				total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()).multiply(new BigDecimal(-1)));
        			}
        		} else {
        			if (registro.getCampo("IND_VL_CTA").getValor().equals("D")) {
            			total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()));
        			} else {
        				total = total.add(UtilString.converteToBigDecimal(registro.getCampo("VL_CTA").getValor()).multiply(new BigDecimal(-1)));
        			}
        		}
        	}
        }
        registros.fechar();

        return total;
    }

    /**
     * Creates an M315/M365 child of the entry. The int process type is stored as its decimal
     * string in IND_PROC.
     */
    public void incluirProcesso(String novoValorTxtNumProcesso, int novoValorTipoProcesso) throws ExcecaoAcessoPersistencia {
        Registro regM315M365 = new Registro(registroLancamento.getId(), this.descritor.getMetadadosRegistro(this.regLancamentoFilhoM315M365), true);

        regM315M365.getCampo("IND_PROC").setValor(String.valueOf(novoValorTipoProcesso));
        regM315M365.getCampo("NUM_PROC").setValor(novoValorTxtNumProcesso);

        persistencia.getRegistroDAO().inserir(regM315M365);
    }

	/**
	 * The account and cost-centre link must already exist, because the new M312/M362 record is
	 * attached under that link's id. Without the link, regM310M360Pai is null and getId throws.
	 */
	public void incluirRegNumLcto(String valorNumLcto, String codCta, String codCcus) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();

		parametros.add(new FiltroCampoValorComparador("COD_CTA", codCta, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("COD_CCUS", codCcus, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("ID_PAI", registroLancamento.getId() + "", EnumComparadores.IGUAL));

		MetadadosRegistro metadadosRegistroM310M360 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM310M360);

		Registro regM310M360Pai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroM310M360, parametros);

		Registro regM312M362 = new Registro(regM310M360Pai.getId(), descritor.getMetadadosRegistro(this.regLancamentoFilhoM312M362), true);

		regM312M362.getCampo("NUM_LCTO").setValor(valorNumLcto);
		
		persistencia.getRegistroDAO().inserir(regM312M362);
	}

	/**
	 * Finds the link for the account and cost centre, then the entry-number child under it that
	 * matches NUM_LCTO, and removes that child.
	 */
	public void excluirRegNumLcto(String valorNumLcto, String codCta, String codCcus)
			throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();

		parametros.add(new FiltroCampoValorComparador("COD_CTA", codCta, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("COD_CCUS", codCcus, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("ID_PAI", registroLancamento.getId() + "", EnumComparadores.IGUAL));

		MetadadosRegistro metadadosRegistroM310M360 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM310M360);

		Registro regM310M360Pai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroM310M360, parametros);

		// The filter list is reused, so it has to be cleared. Otherwise the account filters would
		// also apply to the entry-number lookup.
		parametros.clear();

		parametros.add(new FiltroCampoValorComparador("NUM_LCTO", valorNumLcto, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("ID_PAI", regM310M360Pai.getId() + "", EnumComparadores.IGUAL));

		MetadadosRegistro metadadosRegistroM312M362 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM312M362);

		Registro regM312M362 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroM312M362, parametros);

		persistencia.getRegistroDAO().remover(regM312M362);
	}

	/**
	 * Removes the single link record that matches both the account and the cost centre under this
	 * entry.
	 */
	public void excluirRelacionamentoCentroCusto(String codCta, String codCcus) throws ExcecaoAcessoPersistencia {

		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("COD_CTA", codCta, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("COD_CCUS", codCcus, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(registroLancamento.getId()), EnumComparadores.IGUAL));

		MetadadosRegistro metadadosRegM310M360 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM310M360);

		Registro regM310M360 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegM310M360, parametros);

		persistencia.getRegistroDAO().remover(regM310M360);
	}
	
    /**
     * Removes the process child that matches type, number and entry.
     */
    public void excluirProcesso(String tipoProc, String numProc) throws ExcecaoAcessoPersistencia {

		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("IND_PROC", tipoProc, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("NUM_PROC", numProc, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(registroLancamento.getId()), EnumComparadores.IGUAL));

		MetadadosRegistro metadadosRegM315M365 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM315M365);
		Registro regM315M365 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegM315M365, parametros);

		persistencia.getRegistroDAO().remover(regM315M365);
    }

    /**
     * Removes every link under the entry with this account, whatever its cost centre. The iterator
     * is closed after the loop.
     */
    public void excluirRelacionamentoContaContabil(String codCta) throws ExcecaoAcessoPersistencia {

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG", regLancamentoFilhoM310M360));
        parametros.add(new ParametroCampoValor("COD_CTA", codCta));
        parametros.add(new ParametroCampoValor("ID_PAI", registroLancamento.getId() + ""));

		MetadadosRegistro metadadosRegM310M360 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM310M360);
        IIteradorRegistro registros =
        	persistencia.getRegistroDAO()
        		.executarPesquisa(metadadosRegM310M360, EnumQueries.OBTER_REGISTROS_COM_ID_PAI_E_COD_CTA.name(), parametros);

		for (Registro registro : registros) {
            persistencia.getRegistroDAO().remover(registro);
		}

		registros.fechar();
    }

    /**
     * Returns M315 or M365, as set by setRegistro.
     */
    public String getIdRegistroProcesso() {
        return this.regLancamentoFilhoM315M365;
    }

    /**
     * Returns M305 or M355, as set by setRegistro.
     */
    public String getIdRegistroContaParteB() {
        return this.regLancamentoFilhoM305M355;
    }

    /**
     * Removes the Part B record first, then recalculates M500 from the removed record's in-memory
     * copy.
     */
    public void removerRegistroContaParteB(String codCtaB) throws ExcecaoAcessoPersistencia {
    	Registro r = getRegistroParteB(codCtaB);
        persistencia.getRegistroDAO().remover(r);
        atualizarM500(r);
    }
    
    /**
     * Looks up the Part B child of this entry by its COD_CTA_B code.
     */
    private Registro getRegistroParteB(String codCtaB) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("ID_PAI", registroLancamento.getId().toString(), EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("COD_CTA_B", codCtaB, EnumComparadores.IGUAL));
		MetadadosRegistro metadadosRegistroM305M355 = descritor.getMetadadosRegistro(this.regLancamentoFilhoM305M355);
		return persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroM305M355, parametros);
    }
    
    /**
     * Returns a new, unsaved Part B child of the entry. Storing it is left to the caller.
     */
    public Registro criarRegistroContaParteB() {
        return new Registro(registroLancamento.getId(), this.descritor.getMetadadosRegistro(this.regLancamentoFilhoM305M355), true);
    }

	/**
	 * Builds one display row of ten slots: code, description, opening balance and its indicator,
	 * entries made and their indicator, final balance and its indicator, and this entry's value
	 * and its indicator. Debits are treated as positive and credits as negative. Slots 2 to 7 stay
	 * null when no M500 exists, and slots 8 and 9 stay null when there is no Part B record.
	 */
	public Object[] gerarValoresContaParteB(String codigoContaParteB, Registro registroContaParteB)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		Object[] valores = new Object[10];

		final BigDecimal menosUm = new BigDecimal(-1);
		
		sessao.putObjetoNaSessao("TRIBUTO", ("M300".equals(registroLancamento.getMetadadosRegistro().getId()) ? "I" : "C"));
		
		valores[0] = codigoContaParteB;

    	Object datasourceM010 = fabricaObjetos.getInstanciaPorId("COD_CTA_B_M010");
    	TableModelVepDataSourceFiltravel modelM010 = new TableModelVepDataSourceFiltravel( (DataSourcePersistenciaVep) datasourceM010);
		// The description comes from column 1 of the matching row in the COD_CTA_B_M010 data
		// source.
		if (modelM010.existe(codigoContaParteB, -1)) {
			valores[1] = modelM010.getRow(codigoContaParteB, -1).getConteudo(1);
		} else {
			valores[1] = CODIGO_INVALIDO;
		}

		ArrayList<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("ID_PAI", registroPeriodo.getId().toString(), EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("COD_CTA_B", codigoContaParteB, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("TRIBUTO", ("M300".equals(registroLancamento.getMetadadosRegistro().getId()) ? "I" : "C"), EnumComparadores.IGUAL));
		// The M500 lookup is keyed by the period record, the Part B code and the tax.
		Registro registroM500 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("M500"), parametros);

		if(registroM500 != null){

			BigDecimal saldoInicial = UtilString.converteToBigDecimal(
						registroM500.getCampo("SD_INI_LAL").getValor());
			
			valores[2] = saldoInicial;

			// Parses the layout id as a number, so a non-numeric id throws NumberFormatException.
			String ind = (Long.parseLong(descritor.getId())>=6001) ? IND_SD_INI_LAL : IND_SD_INI;
			valores[3] = registroM500.getCampo(ind).getValor();

			if (valores[3].equals("C")) {
				saldoInicial = saldoInicial.multiply(menosUm);
			}
	

			// Entries made are computed as the signed final balance minus the signed opening
			// balance.
			BigDecimal lancamentosEfetuados = 
			UtilString.converteToBigDecimal(
					registroM500.getCampo("SD_FIM_LAL").getValor());
			if (registroM500.getCampo("IND_SD_FIM_LAL").getValor().equals("C")) {
				lancamentosEfetuados = lancamentosEfetuados.multiply(menosUm);
			}
			
			lancamentosEfetuados = lancamentosEfetuados.subtract(saldoInicial);
			
			// When the caller passes no Part B record, it is looked up by code under this entry.
			if(registroContaParteB == null){
				ArrayList<FiltroCampoValorComparador> parametrosFilhoM305M355 = new ArrayList<FiltroCampoValorComparador>();
				parametrosFilhoM305M355.add(new FiltroCampoValorComparador("ID_PAI", registroLancamento.getId().toString(), EnumComparadores.IGUAL));
				parametrosFilhoM305M355.add(new FiltroCampoValorComparador("COD_CTA_B", codigoContaParteB, EnumComparadores.IGUAL));
				registroContaParteB = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(this.regLancamentoFilhoM305M355), parametrosFilhoM305M355);
			}
			if (registroContaParteB != null){
				BigDecimal vlCta= UtilString.converteToBigDecimal(
						registroContaParteB.getCampo("VL_CTA").getValor());

				valores[8] = UtilString.converteBigDecimalToString(vlCta.abs());
				valores[9] = "D";
				if (registroContaParteB.getCampo("IND_VL_CTA").getValor().equals("C")) {
					vlCta = vlCta.multiply(menosUm);
					valores[9] = "C";
				}
				
				// This entry's own signed value is subtracted, so slots 4 and 6 exclude it.
				// Example: opening 100 D, final 250 D and this entry 40 D give 250 - 100 - 40 =
				// 110 D in slot 4, and 100 + 110 = 210 D in slot 6.
				lancamentosEfetuados = lancamentosEfetuados.subtract(vlCta);
			} 
			

			valores[4] = lancamentosEfetuados.abs();

			// Zero is shown as C, both here and for the final balance.
			if (lancamentosEfetuados.compareTo(BigDecimal.ZERO) <= 0) {
				valores[5] = "C";
			} else {
				valores[5] = "D";
			}


			saldoInicial = saldoInicial.add(lancamentosEfetuados);
					

			valores[6] = saldoInicial.abs();

			if (saldoInicial.compareTo(BigDecimal.ZERO) <= 0) {
				valores[7] = "C";
			} else {
				valores[7] = "D";
			}
			
		}else{
			// Without an M500, only the code, the description and this entry's own value are
			// filled in.
			if(registroContaParteB != null){
				BigDecimal vlCta= UtilString.converteToBigDecimal(
						registroContaParteB.getCampo("VL_CTA").getValor());
				valores[8] = UtilString.converteBigDecimalToString(vlCta.abs());
				valores[9] = "D";
				if (registroContaParteB.getCampo("IND_VL_CTA").getValor().equals("C")) {
					vlCta = vlCta.multiply(menosUm);
					valores[9] = "C";
				}
			}
		}	
		return valores;
	
	}

	/**
	 * setTipo receives true only for an M305 record, meaning the M300 side. The service then
	 * recalculates balances from that record.
	 */
	public void atualizarM500(Registro registroContaParteB) {
		this.controleSaldosM500.setTipo(registroContaParteB.getMetadadosRegistro().getId().equals("M305"));
		this.controleSaldosM500.calcularSaldosAlteracaoM305M355(registroContaParteB);
	}
	
	
    /**
     * Produces one row per stored Part B child of the entry. Each row runs its own M500 lookup and
     * writes TRIBUTO to the session again.
     */
    public List<Object[]> gerarValoresContasParteB() throws ExcecaoAcessoPersistencia {
        ArrayList<Object[]> linhas = new ArrayList<Object[]>();
        IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarRegistrosFilhos(
        		descritor.getMetadadosRegistro(this.regLancamentoFilhoM305M355),
        		registroLancamento.getId(), 
        		new ArrayList<FiltroCampoValorComparador>());
        
        for (Registro r : registros) {
       		linhas.add(gerarValoresContaParteB(r.getCampo("COD_CTA_B").getValor(), r));
        }
        
        registros.fechar();
        
        return linhas;
    }

    /**
     * Updates the value and indicator of the existing Part B record, then recalculates M500 from
     * it.
     */
    public void atualizarRegistroParteB(String codCtaB, String vlCta, String indVlCta) 
		throws ExcecaoAcessoPersistencia {
        Registro r = getRegistroParteB(codCtaB);
        r.getCampo("VL_CTA").setValor(vlCta);
        r.getCampo("IND_VL_CTA").setValor(indVlCta);
        persistencia.getRegistroDAO().atualizar(r);
        atualizarM500(r);
	}

    /**
     * Returns two labels chosen by TIPO_LANCAMENTO and the indicator, ignoring case. For A and L,
     * slot 0 holds the incompatibility text; for E and P, slot 1 does. Any other type or indicator
     * leaves both slots null.
     */
    public String[] getDescricaoCreditoDebito(String indicador) {
		String[] valores = new String[2];
		String tipoLancamento = this.registroLancamento.getCampo("TIPO_LANCAMENTO").getValor();
		if (tipoLancamento.equalsIgnoreCase("A")) {
			if (indicador.equalsIgnoreCase("D")) {
				valores[0] = "Lançamento não Compatível c/ o Saldo da Parte B";
				valores[1] = "Constituição de Saldo para Exclusão";
			}
			else if (indicador.equalsIgnoreCase("C")) {
				valores[0] = "Lançamento não Compatível c/ o Saldo da Parte B";
				valores[1] = "Utilização de Saldo para a Adição";
			}
		}
		else if (tipoLancamento.equalsIgnoreCase("E")) {
			if (indicador.equalsIgnoreCase("D")) {
				valores[0] = "Utilização do Saldo para a Exclusão";
				valores[1] = "Lançamento não Compatível c/ o Saldo da Parte B";
			}
			else if (indicador.equalsIgnoreCase("C")) {
				valores[0] = "Constituição de Saldo para Adição";
				valores[1] = "Lançamento não Compatível c/ o Saldo da Parte B";
			}
		}
		else if (tipoLancamento.equalsIgnoreCase("L")) {
			if (indicador.equalsIgnoreCase("D")) {
				valores[0] = "Lançamento não Compatível c/ o Saldo da Parte B";
				valores[1] = "Constituição de Saldo para Lucro";
			}
			else if (indicador.equalsIgnoreCase("C")) {
				valores[0] = "Lançamento não Compatível c/ o Saldo da Parte B";
				valores[1] = "Utilização de Saldo para Lucro";
			}
		}
		else if (tipoLancamento.equalsIgnoreCase("P")) {
			if (indicador.equalsIgnoreCase("D")) {
				valores[0] = "Utilização do Saldo para a Compensação de prejuízo";
				valores[1] = "Lançamento não Compatível c/ o Saldo da Parte B";
			}
			else if (indicador.equalsIgnoreCase("C")) {
				valores[0] = "Constituição de Saldo para Compensação de prejuízo";
				valores[1] = "Lançamento não Compatível c/ o Saldo da Parte B";
			}
		}
		return valores;
	}

}
