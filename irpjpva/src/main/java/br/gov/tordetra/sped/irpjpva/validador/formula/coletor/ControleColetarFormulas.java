/*
 * Collects the transport, habilitation and validation formulas of dynamic records from rule tables
 * and runs them through the formula interpreter. For each record and profile, collection builds a
 * list of named placeholders (table names, key columns, cast fragments, period and parent
 * conditions) and hands it with a named query to the record DAO. Each returned rule row becomes a
 * Formula whose DestinoFormula points at the record, field and rule table it serves. Transport and
 * habilitation formulas are expanded per period and sorted topologically with Grafo, and a cycle
 * aborts the run. Execution writes changed values and C/D indicators back to the database, while
 * validation turns successful results into inconsistencies whose messages have delimited segments
 * evaluated as formulas. inicializar must be called first, and the propaga flag is shared state
 * that each execution rewrites.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.coletor;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoEditavelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.excecao.ExcecaoPeriodoInvalido;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.validador.formula.grafo.Grafo;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.Funcao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.MontadorQuery;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.validador.ValidadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Coleta e executa as fórmulas de transporte, habilitação e validação
 * dos registros dinâmicos.
 */

@VersaoModuloQueUtilizaServico(idModulo="MODULO_DESCRITOR_ESCRITURACAO",versaoInicial = 1,versaoFinal = 7)
@VersaoServico(singleton = true, interfaceServico = IControleColetarFormulas.class, versao = 1)
public class ControleColetarFormulas implements IControleColetarFormulas {

	/**
	 * Delimiter for the first message pass of executarFormulas: text between a pair of these is
	 * evaluated as a formula and replaced by its result.
	 */
	private static final String DELIMITADOR_PARAMETRO_MSG_DINAMICA_VALOR = "@@";

	/**
	 * Delimiter for the second message pass, which runs after the first; segments between a pair
	 * are replaced by the formula result exactly as the interpreter returns it.
	 */
	private static final String DELIMITADOR_PARAMETRO_MSG_DINAMICA_NAO_VALOR = "&&";

	/**
	 * Key in a record's "outros" metadata. Its value array holds the dynamic-type code that
	 * EnumTipoRegistroDinamico decodes, and records without this key are never collected.
	 */
	public static final String DINAMICO = "dinamico";
	
	/**
	 * Appended to the record id to name the rule table of habilitation and validation formulas in
	 * their destinations, while transport formulas carry the bare record id. The name appears in
	 * the error prefixes built by obterMsgErroFormula.
	 */
	protected static final String SUFIXO_REGRAS = "_regras";

	/**
	 * Name of the code field of dynamic rows and also the query placeholder for a single code; for
	 * non-GERAL records its value identifies a formula's destination.
	 */
	protected static final String CODIGO = "CODIGO";
	
	/**
	 * Placeholder filled with the text from obterCondicaoPeriodoOuIdPai, which either starts with
	 * " AND " or is empty, restricting rule queries to a period and/or a parent.
	 */
	protected static final String CONDICAO_PERIODO_OU_PAI = "CONDICAO_PERIODO_OU_PAI";

	/**
	 * Placeholder for the profile filter; it receives an empty string unless the record has more
	 * than one profile.
	 */
	protected static final String CONDICAO_PERFIL = "CONDICAO_PERFIL";

	/**
	 * Rule-row field holding the rule's code in its rule table; it is stored in the destination
	 * and, during validation, looked up in the external table.
	 */
	protected static final String TAB_COD = "TAB_COD";
	
	/**
	 * Rule-row field naming a rule's destination field; each caller applies its own default when
	 * it is empty (VALOR, or REG for GERAL validations). The same name is used as a placeholder
	 * that carries an extra select column for GERAL records.
	 */
	protected static final String CAMPO_REF = "CAMPO_REF";
	
	/**
	 * Session key of the 0000 record. It is handed to adicionarParametroDataPeriodo, and it
	 * becomes the record of whole-record inconsistencies for records that define their own period.
	 */
	protected static final String REGISTRO_0000 = "Registro0000";
	
	/**
	 * Session key of the 0010 record, the source of profile lists and of the COD_QUALIF_PJ profile
	 * identifier of N630.
	 */
	protected static final String REGISTRO_0010 = "Registro0010";
	
	/**
	 * Session key of the 0020 record, passed together with 0010 when resolving the lancamentos and
	 * hybrid table names.
	 */
	protected static final String REGISTRO_0020 = "Registro0020";

	/**
	 * Preferred period field; wherever a period record is inspected, MES is tried when this field
	 * is absent.
	 */
	protected static final String PER_APUR = "PER_APUR";
	
	/**
	 * Placeholder for the negation marker of code queries; the per-code and per-range collectors
	 * add it twice, with different values.
	 */
	protected static final String NEGACAO = "NEGACAO";
	
	//Persistência de dados
	protected IPersistencia persistencia=null;
	
	//Descritor de escrituração
	protected DescritorEscrituracao descritor=null;
	
	//Sessão VEP
	protected SessaoVep sessao=null;
	
	//Transportar todos os campos marcados como "CA"     
	protected boolean transportarTodosCa = false;
	
	// fábrica de objetos vep para obtê-la em outros objetos
	protected FabricaObjetosVep fabricaObjetos;

	/**
	 * Tells whether the formulas last executed may affect other periods. It is set from
	 * period-relative functions (previous, next, first, last) at the start of
	 * executarListaFormulas, and contemReferencia raises it again while references are traced.
	 */
	protected boolean propaga;

	@Override
	public boolean isPropaga() {
		return propaga;
	}

	@Override
	public void setPropaga(boolean propaga){
		this.propaga = propaga;
	}
	
	/**
	 * Overrides the value read in inicializar; calculoAutomatico reads it when deciding whether
	 * editable transports are written.
	 */
	@Override
	public void setTransportarTodosCa(boolean transportarTodosCa) {
		this.transportarTodosCa = transportarTodosCa;
	}
	
	/**
	 * Must precede any collection or execution, since those methods dereference these fields. The
	 * Escrituracao stored in the session under its class supplies the initial "transport all"
	 * flag, so it has to be stored there before this call.
	 */
	@Override
	public void inicializar(IPersistencia persistencia,DescritorEscrituracao descritor,SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		this.persistencia=persistencia;
		this.descritor=descritor;
		this.sessao=sessao;
		transportarTodosCa = 
			((Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class))
				.getEfetuarTodosTransportes();	
		this.fabricaObjetos=fabricaObjetos;
	}
	
	@Override
	@Aguarde(tituloJanela="Aguarde...",tituloAcao="Obtendo e ordenando f\u00f3rmulas de transporte e habilita\u00e7\u00e3o...",identificador="OBTER_FORMULAS_TRANSPORTE_HABILITACAO")
	public List<Formula> coletarFormulas(List<MetadadosRegistro> registros) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		
		// Formulas of every record and period are accumulated before one global sort, so
		// dependencies across records are ordered together.
		List<Formula> formulas = new ArrayList<Formula>();
		
		for (MetadadosRegistro mr : registros) {

			List<String> periodos = new ArrayList<String>();

			// Period-bound records have their formulas collected once per existing period, read
			// from PER_APUR or, failing that, MES. Other records get a single null period.
			if (RegistroUtils.isSubordinadoPeriodo(mr) || RegistroUtils.isSubordinadoMes(mr)) {
				
				MetadadosRegistro metadadosRegistroPeriodo = null;
				
				// A record that defines the period is read directly; otherwise its parent must
				// define the period, so getMetadadosRegistroPai must return a record here.
				if (LeitorColunas.getSingleton().isRegDefinePeriodo(mr))
					metadadosRegistroPeriodo = mr;
				else
					metadadosRegistroPeriodo = mr.getMetadadosRegistroPai();
				
				MetadadosCampo metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo(PER_APUR);
				
				if (metadadosCampoPeriodo == null)
					metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("MES");

				// Each row of the period record yields one period. When there are no rows, the
				// list stays empty and the record contributes no formulas.
				IIteradorRegistro registrosPeriodo = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroPeriodo);
				
				// The period is taken from the record that defines it, either this record or its
				// parent.
				for (Registro registroPeriodo : registrosPeriodo)
					periodos.add(registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
				
				registrosPeriodo.fechar();
			}
			else
				periodos.add(null);

			for (String periodo : periodos) {
				
				// The dynamic check is repeated for each period; a non-dynamic, period-bound
				// record still runs the period query above but adds nothing.
				if (podePossuirFormulaTransporteHabilitacao(mr)) {
					
					// A null parent id adds no parent condition, so rules of every instance in the
					// period are covered.
					formulas.addAll(coletarFormulasTransporteHabilitacao(mr, periodo, null));
				
				}
			}
		}

		// Sorting throws InterpretadorFormulaException when the dependency graph has a cycle.
		return ordenarFormulas(formulas);
	}
	
	/**
	 * Ordena as fórmulas topologicamente pelo grafo de dependências entre elas.
	 */
	private List<Formula> ordenarFormulas(List<Formula> formulas) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		
		//Itens da fórmula e de funções do tipo item que podem ter fórmula própria
		//entram na ordenação
		for (Formula formula : formulas) {

			// Direct items enter the graph as written when their table is dynamic; items of other
			// tables are left out, because no formula is collected for them.
			for (Item item : formula.getItens()) {

				if (podePossuirFormulaTransporteHabilitacao(item))
					formula.addItemParaOrdenacao(item);
			}

			// Items inside item-type functions are expanded to concrete codes and periods, since
			// one function item may stand for many destinations.
			for (Entry<String, Funcao> entry: formula.getFuncoes().entrySet()) {
				
				adicionaItensDaFuncao(formula, entry);
			}
		}

		//Monta grafo de fórmulas
		Grafo g = new Grafo(formulas, descritor);
		// The depth-first search computes both the cycle flag and the topological order used
		// below, so neither may be read before it runs.
		g.buscarEmProfundidade();

		//Obtenho lista de execução
		if (! g.isCiclico()) {
			//Retornar ordenação topológica
			return g.getOrdenacaoTopologica();
		} else {
			// The exception text ends with the cycle as rendered by imprimirCiclo.
			String msg = "Lista de f\u00f3rmulas a serem executadas possui um ou mais ciclos\n"
					+ "ou erros de sintaxe que levaram \u00e0 detec\u00e7\u00e3o incorreta de um ciclo\n";
			msg += g.imprimirCiclo();
			throw new InterpretadorFormulaException(msg);
		}
	}

	/**
	 * Expands only items of dynamic tables. For each such item, the periods it covers are
	 * resolved, and each period's destinations become ordering entries through adicionaItens.
	 */
	private void adicionaItensDaFuncao(Formula formula, Entry<String, Funcao> entry) throws ExcecaoLeituraTabelaExterna {

		// Só funções do tipo item contribuem com itens para a ordenação
		if (! (entry.getValue() instanceof FuncaoTipoItem))
			return;
		
		FuncaoTipoItem funcao = (FuncaoTipoItem) entry.getValue();
		
		for (Item item : funcao.getItens()) {

			if (podePossuirFormulaTransporteHabilitacao(item)) {
				
				MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(item.getTabela());
				
				List<String> periodos = new ArrayList<String>();
				
				if (LeitorColunas.getSingleton().isSubordinadoPeriodo(metadadosRegistro) ||
						LeitorColunas.getSingleton().isSubordinadoMes(metadadosRegistro)) {
					
					// obtePeriodos uses the item's own period parameter when one is present, so a
					// function item can point at periods other than the formula's.
					periodos = obtePeriodos(item, formula.getPeriodo());
				}
								
				// Period-bound items whose period yields nothing, or records without periods, fall
				// back to the formula's own period.
				if (periodos.size() == 0)
					periodos.add(formula.getPeriodo());
				
				// Expansion queries are restricted to the formula's parent, so destinations under
				// other parents are not linked.
				Long idPai = formula.getIdPai();  
				
				adicionaItens(formula, item, metadadosRegistro, periodos, idPai);
			}
		}
	}
	
	/**
	 * For each period, resolves the item's first parameter to the destination codes it matches,
	 * querying the dynamic table for range, "*" and "#" forms; each code becomes one ordering
	 * entry for the graph.
	 */
	private void adicionaItens(Formula formula, Item item,
			MetadadosRegistro metadadosRegistro, List<String> periodos, Long idPai)
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		
		for (String periodo : periodos) {
			
			// The code parameter's syntax chooses how destinations are expanded: ":" range, "*"
			// all, "#" negation, otherwise the literal code.
			if (isCodigoIntervaloDefinido(item)) {
				
				// A range may also carry "#", which reaches the destination query as its NOT
				// marker.
				boolean negacao = false;
				
				if (isCodigoNegacao(item))
					negacao = true;
				
				// Index 0 of the result is the lower bound of the range and index 1 the upper
				// bound.
				String[] intervalo = MontadorQuery.obterValoresIntervalo(
						((Parametro) item.getParams().get(0)).getValor());
				
				List<DestinoFormula> destinos = coletarDestinosIntervaloDefinido(metadadosRegistro, item, intervalo[0], intervalo[1], periodo, idPai, negacao);

				adicionaItensParaOrdenacao(formula, item, idPai, periodo, destinos);
					
			} else if (isCodigoIntervaloUniversal(item)) {

				// GERAL records yield no universal destinations, so such items add nothing to the
				// ordering.
				List<DestinoFormula> destinos = coletarDestinosIntervaloUniversal(metadadosRegistro, item, periodo, idPai);

				adicionaItensParaOrdenacao(formula, item, idPai, periodo, destinos);
			
			} else if (isCodigoNegacao(item)) {
					
				// The raw code, "#" included, goes to the negation query, and each row it returns
				// becomes a destination.
				List<DestinoFormula> destinos = coletarDestinosNegacao(metadadosRegistro, item, periodo, idPai);
							
				adicionaItensParaOrdenacao(formula, item, idPai, periodo, destinos);
			
			} else {
				
				List<DestinoFormula> destinos = new ArrayList<DestinoFormula>();
				
				// A plain code needs no query: the destination built here holds only the code,
				// with no record, field or ids.
				destinos.add(new DestinoFormula(null, null, null, null, ((Parametro) item.getParams().get(0)).getValor()));
				
				adicionaItensParaOrdenacao(formula, item, idPai, periodo, destinos);
			}
		}
	}

	/**
	 * Adds one synthetic item per destination, copying the table and column and carrying the
	 * parameters (code; period), so the graph sees each concrete destination as its own
	 * dependency.
	 */
	private void adicionaItensParaOrdenacao(Formula formula, Item item,
			Long idPai, String periodo, List<DestinoFormula> destinos) {
		
		for (DestinoFormula destino : destinos) {
			
			// The parameter order matters: index 0 is read as the code by getCodigoDeItem, and
			// index 1 as the period selector by obtePeriodos.
			List<Parametro> parametros = new ArrayList<Parametro>();
			parametros.add(new Parametro(destino.getCodigoDestino()));
			parametros.add(new Parametro(periodo));
			
			Item itemFuncao = new Item(item.getTabela(), item.getColuna(), parametros);
			// The text is set to "TABELA(code;idPai)" so that the graph can identify this expanded
			// item.
			itemFuncao.setTexto(item.getTabela() + "(" + destino.getCodigoDestino() + ";" + idPai + ")");
						
			formula.addItemParaOrdenacao(itemFuncao);	
		}
	}
	
	/**
	 * Verifica se um item pode possuir fórmula de transporte/habilitação
	 * 
	 * @param item Item a ser verificado
	 * @return Booleano indicando se item pode possuir fórmula de transporte/habilitação
	 */
	private boolean podePossuirFormulaTransporteHabilitacao(Item item) {
		// An unknown table gives null metadata, which the overload treats as having no formula.
		return podePossuirFormulaTransporteHabilitacao(descritor.getMetadadosRegistro(item.getTabela()));	
	}
	
	/**
	 * Verifica se um registro pode possuir fórmula de transporte/habilitação
	 * 
	 * @param metadadosRegistro Metadados do registro a ser verificado
	 * @return Booleano indicando se registro pode possuir fórmula de transporte/habilitação
	 */
	private boolean podePossuirFormulaTransporteHabilitacao(MetadadosRegistro metadadosRegistro) {

		if (metadadosRegistro == null) return false;
		
		// The "outros" map carries extra metadata attributes; a record without it, or with it
		// empty, is not dynamic.
		Map<String, String[]> outros = metadadosRegistro.getOutros();

		if (outros == null || outros.size() == 0) return false;
		
		String[] dinamico =  outros.get(ControleColetarFormulas.DINAMICO);

		if (dinamico == null) return false;
		
		// A record is dynamic only when "dinamico" carries exactly one code. That code is read at
		// index 0 throughout this class.
		return dinamico.length == 1;
	}

	/**
	 * Coleta todas as fórmulas de transporte e habilitação de um registro
	 * 
	 * @param metadadosRegistro Metadados do registro a coletar as fórmulas
	 * @param periodo Período a ser considerado na coleta
	 * @param idPai Identificador do registro pai, ou nulo
	 * @return Lista de fórmulas de transporte e habilitação
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private List<Formula> coletarFormulasTransporteHabilitacao(MetadadosRegistro metadadosRegistro, String periodo, Long idPai) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

		// Reads rules per profile with two queries, one for transport (calculation) rules and one
		// for habilitation rules, both sharing the same placeholder list.
		List<Formula> formulas = new ArrayList<Formula>();

		// Callers check podePossuirFormulaTransporteHabilitacao first; otherwise the lookup of the
		// "dinamico" entry would fail here.
		EnumTipoRegistroDinamico tipoRegistroDinamico = 
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
		  			  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);
		
		// Only forwarded to adicionarParametroDataPeriodo; this class never reads it itself.
		Registro reg0000 =
			(Registro) sessao.getObjetoNaSessao(ControleColetarFormulas.REGISTRO_0000);

		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);

		// Each profile gets its own placeholder list, because table names and the profile filter
		// depend on the profile.
		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);

		for (String perfil : perfis) {
			
			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(
					metadadosRegistro, perfil);
			
			String condicaoPerfil = "";

			// The profile filter is applied only when there is more than one profile. With a
			// single profile, the condition stays empty.
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			
				
			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));
			
			// Restricts rules to the given period and parent; both may be null, as handled in
			// obterCondicaoPeriodoOuIdPai.
			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, 
					obterCondicaoPeriodoOuIdPai(metadadosRegistro, periodo, idPai)));
			
			// Adds the cast or quote fragments and the analytic condition that the rule queries
			// splice into their SQL.
			obterParametrosIntervalo(metadadosRegistro, tipoRegistroDinamico,
						parametros);
					
			IIteradorRegistro iterador = null;
			// The descriptor id must be numeric, or parseInt throws NumberFormatException.
			int Leiaute = Integer.parseInt(descritor.getId());
			// This hook does nothing in this class; the layout number passed to it comes from the
			// numeric descriptor id.
			adicionarParametroDataPeriodo(periodo, parametros, reg0000, Leiaute);
			
			//Coleta regras de cálculo automático
			String query = getQueryColetarFormulasTransporte();
			
			// For hybrid records this call does nothing, so they get only habilitation formulas
			// from this method.
			adicionarFormulasTransporte(metadadosRegistro, periodo, formulas, parametros,
					tipoRegistroDinamico, query);

			//Coleta regras de habilitação
			
			iterador = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, getQueryColetarFormulasHabilitacao(), parametros);

			// Each habilitation rule row becomes one formula, or several for hybrid records, named
			// after the "_regras" table and the row's TAB_COD code.
			for (Registro r : iterador) {
				
				String campoDestino = r.getCampo(CAMPO_REF).getValor();

				String nomeTabela = metadadosRegistro.getId() + SUFIXO_REGRAS;

				String codigoTabela = r.getCampo(TAB_COD).getValor();

				// In hybrid records, one habilitation rule produces a formula for each editable
				// non-indicator field, instead of using CAMPO_REF.
				if (tipoRegistroDinamico != EnumTipoRegistroDinamico.HIBRIDO) {
				
					// An empty CAMPO_REF means the default VALOR field. Rules whose field is
					// absent from the record are dropped without warning.
					campoDestino = campoDestino.equals("") ? "VALOR" : campoDestino;
					
					if (metadadosRegistro.getMetadadosCampo(campoDestino) != null) {

						formulas.add(obterFormula(
							r, periodo,	metadadosRegistro, campoDestino, nomeTabela, codigoTabela));
					}
				} else {
					
					incluirFormulasRegistroDinamicoHibrido(metadadosRegistro,
							periodo, formulas, r, nomeTabela, codigoTabela);
				}
			}

			// Closed per profile, before the next profile's queries open a new iterator.
			iterador.fechar();
		}	
		
		return formulas;
	}
	
	/**
	 * 	Inclui no conjunto de fórmulas a regra para cada campo editável
	 * 	do registro híbrido que não seja indicador.
	 */
	private void incluirFormulasRegistroDinamicoHibrido(
			MetadadosRegistro metadadosRegistro, String periodo,
			List<Formula> formulas, Registro r, String nomeTabela,
			String codigoTabela) {
		
		// A field qualifies when its "editavel" attribute exists and is not the indicator code; a
		// field with no "outros" or without that attribute is never a destination.
		for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {

			Map<String,String[]> outros = metadadosCampo.getOutros();
			
			if ((outros != null) && (!outros.isEmpty())
					&& (outros.get("editavel")!=null))
			{
				// Eliminando os indicadores da lista. Nao existe inconsistencia para esse tipo de campo.
				if(outros.get("editavel")[0].equals(EnumTipoCampoEditavelRegistroDinamico.INDICADOR.getCodigo())==false){
					// The field id itself becomes the destination, so one rule row yields one
					// formula per qualifying field, all sharing the rule's table and code.
					String campoDestino = metadadosCampo.getId(); 
					formulas.add(obterFormula(r, periodo, metadadosRegistro,
							campoDestino, nomeTabela, codigoTabela));
				}
			}

		}
	}
	
	/**
	 * Always adds CONDICAO_ANALITICA and the four cast placeholders. For hybrid records the
	 * *_OU_ASPAS pair holds a double quote and the *_OU_VAZIO pair an empty string.
	 */
	protected void obterParametrosIntervalo(
			MetadadosRegistro metadadosRegistro,
			EnumTipoRegistroDinamico tipoRegistroDinamico,
			List<ParametroCampoValor> parametros) {

		String iniCastOuAspas = "\"";
		
		String iniCastOuVazio = "";
		
		String finCastOuAspas = "\"";
		
		String finCastOuVazio = "";
				
		// Non-hybrid records use the SQL cast fragments, and their analytic condition is empty.
		// Hybrid records compare with quotes and filter analytic accounts.
		if (tipoRegistroDinamico != EnumTipoRegistroDinamico.HIBRIDO){
		
			// Both the *_OU_ASPAS and the *_OU_VAZIO variants receive the same fragment, resolved
			// from the DAO with no parameters.
			iniCastOuAspas = persistencia.getRegistroDAO().getSql(EnumQueries.INI_CAST.name(), new ArrayList<ParametroCampoValor>());
		
			iniCastOuVazio = persistencia.getRegistroDAO().getSql(EnumQueries.INI_CAST.name(), new ArrayList<ParametroCampoValor>());
			
			finCastOuAspas = persistencia.getRegistroDAO().getSql(EnumQueries.FIN_CAST.name(), new ArrayList<ParametroCampoValor>());
			
			finCastOuVazio = persistencia.getRegistroDAO().getSql(EnumQueries.FIN_CAST.name(), new ArrayList<ParametroCampoValor>());
			
			parametros.add(new ParametroCampoValor("CONDICAO_ANALITICA", ""));
		} else {
		
			// Built from the CONDICAO_ANALITICA SQL with only REG filled in.
			parametros.add(new ParametroCampoValor("CONDICAO_ANALITICA", obterCondicaoAnalitica(metadadosRegistro)));
		}
		
		parametros.add(new ParametroCampoValor("INI_CAST_OU_ASPAS",iniCastOuAspas));

		parametros.add(new ParametroCampoValor("INI_CAST_OU_VAZIO",iniCastOuVazio));

		parametros.add(new ParametroCampoValor("FIN_CAST_OU_ASPAS",finCastOuAspas));

		parametros.add(new ParametroCampoValor("FIN_CAST_OU_VAZIO",finCastOuVazio));
	}

	/**
	 * Resolves a "*" item to every row of the dynamic table that matches the profile, period and
	 * parent conditions; each row becomes a destination with its record, ids and code.
	 */
	private List<DestinoFormula> coletarDestinosIntervaloUniversal(
			MetadadosRegistro metadadosRegistro, Item item, String periodo, Long idPai) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		
		List<DestinoFormula> destinos = new ArrayList<DestinoFormula>();

		EnumTipoRegistroDinamico tipoRegistroDinamico =
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
			  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		// GERAL records return an empty list, leaving "*" items on them without destinations.
		if (tipoRegistroDinamico == EnumTipoRegistroDinamico.GERAL)
			return destinos;
		
		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);
		
		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
		
		for (String perfil : perfis) {

			// Unlike the range variant, this method adds no cast or analytic placeholders for its
			// query.
			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);

			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, obterCondicaoPeriodoOuIdPai(metadadosRegistro, periodo, idPai)));

			String condicaoPerfil = "";
			
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			
				
			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));
			
			IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, getQueryColetarDestinosIntervaloUniversal(), parametros);

			for (Registro registro : iterador) {
			
				// The target field is the item's column, or VALOR when the item has none, so it is
				// the same for every row.
				String campoDestino = obterCampoDestino(item);
				
				// The row must carry a CODIGO field; its value becomes the destination code that
				// itemReferenciaCodigo compares.
				DestinoFormula destino = new DestinoFormula(registro, campoDestino, registro.getId(), registro.getIdPai(), registro.getCampo(CODIGO).getValor());
			
				destinos.add(destino);
			}
			
			iterador.fechar();
		}
		
		return destinos;
	}
	
	/**
	 * Resolves a "#" item to the rows that the negation query returns for the item's raw code,
	 * under the usual profile, period and parent conditions.
	 */
	private List<DestinoFormula> coletarDestinosNegacao(MetadadosRegistro metadadosRegistro, Item item, String periodo, Long idPai) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

		List<DestinoFormula> destinos = new ArrayList<DestinoFormula>();
		
		EnumTipoRegistroDinamico tipoRegistroDinamico = 
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
			  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);

		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
		
		for (String perfil : perfis) {
		
			// As for "*" items, no cast or analytic placeholders are added here.
			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);

			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, obterCondicaoPeriodoOuIdPai(metadadosRegistro, periodo, idPai)));

			String condicaoPerfil = "";
			
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			
				
			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));
			
			// The code is passed unchanged, "#" included.
			parametros.add(new ParametroCampoValor(CODIGO, ((Parametro) item.getParams().get(0)).getValor()));
				
			IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, getQueryColetarDestinoNegacao(), parametros);
			for (Registro registro : iterador) {
			
				String campoDestino = obterCampoDestino(item);
				
				DestinoFormula destino = new DestinoFormula(registro, campoDestino, registro.getId(), registro.getIdPai(), registro.getCampo(CODIGO).getValor());
			
				destinos.add(destino);
			}
			
			iterador.fechar();
		}
		
		return destinos;
	}


	/**
	 * Collects transport and habilitation formulas for one code of a dynamic record, or for its
	 * negation; used while tracing which formulas an item references.
	 */
	private List<Formula> coletarFormulasTransporteHabilitacaoPorCodigo(MetadadosRegistro metadadosRegistro, String codigo, String periodo, Long idPai, boolean negacao) 
	throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

		List<Formula> formulas = new ArrayList<Formula>();
	
		EnumTipoRegistroDinamico tipoRegistroDinamico = 
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
			  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);

		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
		
		for (String perfil : perfis) {

			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);

			String condicaoPerfil = "";
			
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			
				
			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));

			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, obterCondicaoPeriodoOuIdPai(metadadosRegistro, periodo, idPai)));

			obterParametrosIntervalo(metadadosRegistro,	tipoRegistroDinamico, parametros);
			
			// The raw code from the item, which still carries "#" when negacao is set.
			parametros.add(new ParametroCampoValor(CODIGO, codigo));
			
			ParametroCampoValor parametroNegacao = null;
			
			// The negation marker differs by query: "!" for the transport query and "NOT" for the
			// habilitation one. The second parameter is added after the first, so the list then
			// holds both NEGACAO entries.
			parametroNegacao = new ParametroCampoValor(NEGACAO, (negacao ? "!" : ""));
			
			parametros.add(parametroNegacao);

			Registro reg0000 =
				(Registro) sessao.getObjetoNaSessao(ControleColetarFormulas.REGISTRO_0000);
			int Leiaute =Integer.parseInt(descritor.getId());

			adicionarParametroDataPeriodo(periodo, parametros, reg0000, Leiaute);
			
			String query; 
			
			query = getQueryColetarFormulasTransportePorCodigo();
			
			adicionarFormulasTransporte(metadadosRegistro, periodo, formulas,
					parametros, tipoRegistroDinamico, query);
			
			// This entry is added after the transport query has run, so only the habilitation
			// query sees it.
			parametroNegacao = new ParametroCampoValor(NEGACAO, (negacao ? "NOT" : ""));
			
			parametros.add(parametroNegacao);
			
			query = getQueryColetarFormulashabilitacaoPorCodigo();

			adicionarFormulasHabilitacao(metadadosRegistro, periodo, formulas,
					parametros, query);
		}
		
		return formulas;
	}

	/**
	 * Turns each habilitation rule row into a formula for its CAMPO_REF field, naming the
	 * "_regras" table and the row's TAB_COD code; rows whose field is not in the record are
	 * dropped.
	 */
	private void adicionarFormulasHabilitacao(
			MetadadosRegistro metadadosRegistro, String periodo,
			List<Formula> formulas, List<ParametroCampoValor> parametros,
			String query) throws ExcecaoAcessoPersistencia {
		IIteradorRegistro iterador;
		iterador = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
		
		for (Registro r : iterador) {
			
			String campoDestino = r.getCampo(CAMPO_REF).getValor();
			
			campoDestino = campoDestino.equals("") ? "VALOR" : campoDestino; //default
				
			if (metadadosRegistro.getMetadadosCampo(campoDestino) != null) {

				String nomeTabela = metadadosRegistro.getId() + SUFIXO_REGRAS;

				String codigoTabela = r.getCampo(TAB_COD).getValor();

				formulas.add(obterFormula(
					r, periodo,	metadadosRegistro, campoDestino, nomeTabela, codigoTabela));
			}
		}
		
		iterador.fechar();
	}

	/**
	 * Runs a transport query and turns each row into a formula whose rule table is the dynamic
	 * table itself; hybrid records are skipped entirely.
	 */
	private void adicionarFormulasTransporte(
			MetadadosRegistro metadadosRegistro, String periodo,
			List<Formula> formulas, List<ParametroCampoValor> parametros,
			EnumTipoRegistroDinamico tipoRegistroDinamico, String query)
			throws ExcecaoAcessoPersistencia {
		IIteradorRegistro iterador;
		//Coleta regras de cálculo automático
		if (tipoRegistroDinamico != EnumTipoRegistroDinamico.HIBRIDO) {
	
			iterador = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
	
			for (Registro registro : iterador) {
				
				String campoDestino;
				
				String codigoTabela;
				
				// GERAL rules take the field from CAMPO_REF and the table code from the record id.
				// Other types always target VALOR and use CODIGO.
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.GERAL) {
					
					campoDestino = registro.getCampo(CAMPO_REF).getValor();	
				
					codigoTabela = String.valueOf(registro.getId()); 
				} else {
					
					campoDestino = "VALOR"; //default
	
					codigoTabela = registro.getCampo(CODIGO).getValor();
				}
					
				// A GERAL rule whose CAMPO_REF names no field of the record is dropped; for other
				// types the record must have a VALOR field.
				if (metadadosRegistro.getMetadadosCampo(campoDestino) != null) {
	
					// Transport formulas name the dynamic table itself, without the "_regras"
					// suffix that habilitation formulas use.
					String nomeTabela = metadadosRegistro.getId();
				
					formulas.add(obterFormula(
							registro, periodo, metadadosRegistro, campoDestino, nomeTabela, codigoTabela));
				}
			}
	
			iterador.fechar();
		}
	}

	/**
	 * Range counterpart of the per-code collector: CODIGO_INI and CODIGO_FIN take the place of
	 * CODIGO, and NEGACAO is handled in the same two steps, "!" before the transport query and
	 * "NOT" before the habilitation one.
	 */
	private List<Formula> coletarFormulasTransporteHabilitacaoPorIntervaloCodigo(MetadadosRegistro metadadosRegistro, String codigoIni, String codigoFin, String periodo, Long idPai, boolean negacao) 
	throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

		List<Formula> formulas = new ArrayList<Formula>();
	
		EnumTipoRegistroDinamico tipoRegistroDinamico = 
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
			  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);

		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
		
		for (String perfil : perfis) {
			
			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);

			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, obterCondicaoPeriodoOuIdPai(metadadosRegistro, periodo, idPai)));
			
			String condicaoPerfil = "";
			
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			
				
			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));

			obterParametrosIntervalo(metadadosRegistro,	tipoRegistroDinamico, parametros);
			
			// Quotes are removed from the range bounds before they go into the query.
			parametros.add(new ParametroCampoValor("CODIGO_INI", codigoIni.replace("\"", "")));
			parametros.add(new ParametroCampoValor("CODIGO_FIN", codigoFin.replace("\"", "")));
			
			ParametroCampoValor parametroNegacao = null;
			
			parametroNegacao = new ParametroCampoValor(NEGACAO, (negacao ? "!" : ""));
			
			parametros.add(parametroNegacao);
			
			Registro reg0000 =
				(Registro) sessao.getObjetoNaSessao(ControleColetarFormulas.REGISTRO_0000);
			int Leiaute =Integer.parseInt(descritor.getId());
			adicionarParametroDataPeriodo(periodo, parametros, reg0000, Leiaute);
			
			String query; 
			
			query = getQueryColetarFormulasTransportePorIntervaloCodigo();
			adicionarFormulasTransporte(metadadosRegistro, periodo, formulas,
					parametros, tipoRegistroDinamico, query);
			
			//Coleta regras de habilitação
			parametroNegacao = new ParametroCampoValor(NEGACAO, (negacao ? "NOT" : ""));
			
			parametros.add(parametroNegacao);

			query = getQueryColetarFormulasHabilitacaoPorIntervaloCodigo();
			adicionarFormulasHabilitacao(metadadosRegistro, periodo, formulas,
					parametros, query);
		}

		return formulas;
	}

	/**
	 * Resolves a range item to destination rows through the range query, which is given
	 * CODIGO_INI, CODIGO_FIN and a NEGACAO that is either "NOT" or empty; each row gives a
	 * destination on the item's column.
	 */
	private List<DestinoFormula> coletarDestinosIntervaloDefinido(MetadadosRegistro metadadosRegistro, Item item, String codigoIni, String codigoFin, String periodo, Long idPai, boolean negacao) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		
		List<DestinoFormula> destinos = new ArrayList<DestinoFormula>();
		
		EnumTipoRegistroDinamico tipoRegistroDinamico = 
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
			  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);

		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
		
		for (String perfil : perfis) {

			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);

			String condicaoPerfil = "";
			
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			
				
			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));
			
			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, obterCondicaoPeriodoOuIdPai(metadadosRegistro, periodo, idPai)));
			
			obterParametrosIntervalo(metadadosRegistro, tipoRegistroDinamico, parametros);
			
			parametros.add(new ParametroCampoValor("CODIGO_INI", codigoIni.replace("\"", "")));
			parametros.add(new ParametroCampoValor("CODIGO_FIN", codigoFin.replace("\"", "")));
			// Only "NOT" is supplied here, since this method runs a single query.
			parametros.add(new ParametroCampoValor("NEGACAO", (negacao ? "NOT" : "")));
			
			IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, getQueryColetarDestinosIntervaloDefinido(), parametros);

			for (Registro registro : iterador) {
			
				String campoDestino = obterCampoDestino(item);
				
				DestinoFormula destino = new DestinoFormula(registro, campoDestino, registro.getId(), registro.getIdPai(), registro.getCampo(CODIGO).getValor());
			
				destinos.add(destino);
			}

			iterador.fechar();
		}
		
		return destinos;
	}
	
	
	/**
	 * Collects the habilitation rules of one field of one stored record, passing the record id and
	 * field id to the by-id query.
	 */
	private List<Formula> coletarFormulasHabilitacao(Registro registro, String periodo, Campo campo) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		
		List<Formula> formulas = new ArrayList<Formula>();
		
		EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
				((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		Registro reg0010 = (Registro) sessao.getObjetoNaSessao(REGISTRO_0010);

		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
		
		for (String perfil : perfis) {
			
			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);
						
			String condicaoPerfil = "";
			
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			
				
			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));
			
			// The record must already have an id; a null id fails at toString.
			parametros.add(new ParametroCampoValor("ID", registro.getId().toString()));
			
			parametros.add(new ParametroCampoValor("CAMPO", campo.getID()));

			// The parent id is null here; the period condition is still applied to period-bound
			// records.
			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, obterCondicaoPeriodoOuIdPai(metadadosRegistro, 
					periodo, null)));
			
			obterParametrosIntervalo(metadadosRegistro,	tipoRegistroDinamico, parametros);

			Registro reg0000 = (Registro) sessao.getObjetoNaSessao(ControleColetarFormulas.REGISTRO_0000);
	
			int Leiaute = Integer.parseInt(descritor.getId());
			
			adicionarParametroDataPeriodo(periodo, parametros, reg0000, Leiaute);
			
			IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(
					metadadosRegistro, enumQueryColetarFormulasHabilitacaoPorId(), parametros);
		
			for (Registro r : iterador) {
				
				String campoDestino = r.getCampo(CAMPO_REF).getValor();
		
				campoDestino = campoDestino.equals("") ? "VALOR" : campoDestino; //default
				
				if (metadadosRegistro.getMetadadosCampo(campoDestino) != null) {

					String nomeTabela = metadadosRegistro.getId() + SUFIXO_REGRAS;

					String codigoTabela = r.getCampo(TAB_COD).getValor();

					formulas.add(obterFormula(r, periodo, metadadosRegistro, campoDestino, nomeTabela, codigoTabela));
				}
			}
			
			iterador.fechar();
		}
		
		return formulas;
	}

	@Override
	public List<Formula> coletarFormulasTransporteHabilitacao(Registro registro,
			String periodo) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		// Always returns an empty list; registro and periodo are ignored.
		return new ArrayList<Formula>();
	}

	/**
	 * Collects validation formulas for a record type, or for one record when idRegistro is given;
	 * soPreenchimento selects the fill-in queries instead of the non-habilitation ones, as chosen
	 * in obterIdQuery.
	 */
	@Override
	public List<Formula> coletarFormulasValidacao(MetadadosRegistro metadadosRegistro, String periodo,
			Long idRegistro, boolean soPreenchimento) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		
		List<Formula> formulas = new ArrayList<Formula>();
		
		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);

		Registro reg0020 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0020);
		
		EnumTipoRegistroDinamico tipoRegistroDinamico = 
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
			  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);
		
		// When a record id is given, a COMUM_PERFIL record uses only the profile of the current
		// context, as resolved by obterPerfis.
		List<String> perfis = obterPerfis(metadadosRegistro, idRegistro, tipoRegistroDinamico);
		
		for (String perfil : perfis) {
			
			List<ParametroCampoValor> parametros = obterParametrosMetadadosRegistro(metadadosRegistro, perfil);
			
			obterParametrosIntervalo(metadadosRegistro,	tipoRegistroDinamico, parametros);
			
			// The ID placeholder is added only when idRegistro is set, which is also when
			// obterIdQuery picks a by-id query.
			if (idRegistro != null)
				parametros.add(new ParametroCampoValor("ID", idRegistro.toString()));				
			
			String condicaoPerfil = "";
			
			if (perfis.size() > 1)
				condicaoPerfil = DadosTabelaPerfil.obterCondicaoPerfil(metadadosRegistro, perfil, persistencia);			

			parametros.add(new ParametroCampoValor(CONDICAO_PERFIL, condicaoPerfil));

			parametros.add(new ParametroCampoValor(CONDICAO_PERIODO_OU_PAI, obterCondicaoPeriodoOuIdPai(
							metadadosRegistro, periodo, null)));
			
			String idQuery = obterIdQuery(idRegistro, soPreenchimento);
			
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao(ControleColetarFormulas.REGISTRO_0000);
	
			int Leiaute = Integer.parseInt(descritor.getId());
			
			adicionarParametroDataPeriodo(periodo, parametros, reg0000, Leiaute);
			
			IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, idQuery, parametros);
		
			for (Registro r : iterador) {
				
				String campoDestino = r.getCampo(CAMPO_REF).getValor();
		
				// GERAL validations with no CAMPO_REF target REG, the whole record. Other types
				// default to VALOR.
				if (tipoRegistroDinamico.equals(EnumTipoRegistroDinamico.GERAL))
					campoDestino = campoDestino.equals("") ? "REG" : campoDestino;
				else
					campoDestino = campoDestino.equals("") ? "VALOR" : campoDestino; //default
				
				// Rules whose destination field is unknown in the record are skipped without a
				// message.
				if (metadadosRegistro.getMetadadosCampo(campoDestino) != null) {

					// Default rule-table name, kept for GERAL and for the types handled by the
					// default branch below.
					String nomeTabela = metadadosRegistro.getId() + SUFIXO_REGRAS;

					String codigoTabela = r.getCampo(TAB_COD).getValor();
					
					TabelaExterna tabela = null;
					//Variáveis auxiliares de tabelas dinâmicas:
					DadosTabelaContasRef dadosTabelaContasRef = null;
					DadosTabelaLancamentos dadosTabelaLancamentos = null;
					DadosTabelaPerfil dadosTabelaComumComPerfil = null;

					// Each dynamic type resolves its own rule table: lancamentos and hybrid tables
					// depend on 0010 and 0020, profile tables on the current profile, GERAL on one
					// general table, and any other type on a table id built from the record id.
					switch (tipoRegistroDinamico) {
					case LANCAMENTOS:
						dadosTabelaLancamentos= DadosTabelaLancamentos.obterDadosTabelaRegrasLancamentos(metadadosRegistro.getId(),reg0010,reg0020,descritor);
						nomeTabela = dadosTabelaLancamentos.getNomeTabela();
						tabela = dadosTabelaLancamentos.getTabela();
						break;
					case HIBRIDO:
						dadosTabelaContasRef = DadosTabelaContasRef.obterDadosTabelaRegrasContasRefCarga(reg0010,reg0020,metadadosRegistro,descritor);
						nomeTabela = dadosTabelaContasRef.getNomeTabela();
						tabela = dadosTabelaContasRef.getTabela();
						break;
					case COMUM_PERFIL:
						dadosTabelaComumComPerfil = DadosTabelaPerfil.obterDadosTabelaPerfilRegras(metadadosRegistro.getId(), perfil);
						nomeTabela = dadosTabelaComumComPerfil.getNomeTabela();	
						tabela = dadosTabelaComumComPerfil.getTabela();
						break;
					case GERAL:
						tabela = (TabelaExterna) fabricaObjetos.getInstanciaPorId("TABELA_REGISTROS_REGRAS_GERAIS");
						break;
					default:
						// For example, record M300 looks up TABELA_DINAMICA_M300_REGRAS in the
						// object factory.
						tabela = (TabelaExterna) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_"+ metadadosRegistro.getId() + "_REGRAS");
						break;	
					}
					
					// A missing rule table or code is built into an exception but not thrown, so
					// execution continues.
					if ((tabela==null) || (tabela.existe(codigoTabela)==false)) {
						
						FabricaExcecao.getExcecaoErroSistema(new Throwable(MensagensSistema.MSG_TABELA_EXTERNA_CORROMPIDA.getMensagem()));
					}
					
					// The formula is added whether or not the table or its code was found.
					formulas.add(obterFormula(
						r, periodo,	metadadosRegistro, campoDestino, nomeTabela, codigoTabela));
				}
			}
			
			iterador.fechar();
		}
		
		return formulas; 
	}
	
	/**
	 * Lists the profiles to query: normally all profiles of the record derived from 0010, but a
	 * single context profile when one COMUM_PERFIL record is validated.
	 */
	private List<String> obterPerfis(MetadadosRegistro metadadosRegistro,
			Long idRegistro, EnumTipoRegistroDinamico tipoRegistroDinamico) {
		List<String> perfis = new ArrayList<String>();

		Registro reg0010 =
			(Registro) sessao.getObjetoNaSessao(REGISTRO_0010);
		
		// When validating a single COMUM_PERFIL record, only the profile of the current context is
		// used. N630 takes it from COD_QUALIF_PJ of 0010, and X375 from METODO of X370 in the
		// session.
		if ((idRegistro != null) && (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL)) {

			String nomeRegistro = metadadosRegistro.getId(); 
			
			// Only N630 and X375 set an identifier; any other COMUM_PERFIL record passes it unset.
			String identificador = "";
			
			if (nomeRegistro.equals("N630"))
				identificador = reg0010.getCampo("COD_QUALIF_PJ").getValor();
			else if (metadadosRegistro.getId().equals("X375")) {
				// X370 must be in the session under this key, or reading METODO fails.
				Registro regX370 = (Registro) sessao.getObjetoNaSessao("RegistroX370");
				
				identificador = regX370.getCampo("METODO").getValor(); 
			}
			
			perfis.add(DadosTabelaPerfil.obterPerfil(nomeRegistro, identificador));
		}
		else 
			perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
					
		return perfis;
	}
	
	/**
	 * Chooses among four queries: by id or for the whole record, each in a fill-in version or a
	 * non-habilitation version. For example, idRegistro 15 with soPreenchimento false selects
	 * COLETAR_FORMULAS_NAO_HABILITACAO_POR_ID by default.
	 */
	private String obterIdQuery(Long idRegistro, boolean soPreenchimento) {
		String idQuery = null;

		if (idRegistro != null) {

			if (soPreenchimento)
				idQuery = getQueryColetarFormulasPreenchimentoPorId();
			else
				idQuery = getQueryColetarFormulasNaoHabilitacaoPorId();
		} else {
			
			if (soPreenchimento)
				idQuery = getQueryColetarFormulasPreenchimento();
			else
				idQuery = getQueryColetarFormulasNaoHabilitacao();
		}
		
		return idQuery;
	}

	/**
	 * Builds the Formula for one rule row. The destination records the row, field, ids, code, rule
	 * table and rule code; the formula text comes from FORMULA, and its kind from TIPO, which
	 * later drives calculoAutomatico and the handling of DESABILITA.
	 */
	protected Formula obterFormula(Registro registro, String periodo, MetadadosRegistro metadadosRegistro, 
			String campoDestino, String nomeTabela, String codigoTabela) 
	{
		EnumTipoRegistroDinamico tipoRegistroDinamico =
			EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
	  		  ((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		// GERAL rules are identified by record id. Other types use the CODIGO field.
		String codigo = String.valueOf(registro.getId());
		
		
		if (tipoRegistroDinamico != EnumTipoRegistroDinamico.GERAL)
		codigo = registro.getCampo(CODIGO).getValor();
		
		DestinoFormula destino = new DestinoFormula(
			registro, campoDestino, registro.getId(), registro.getIdPai(),
			codigo, 
			nomeTabela, codigoTabela);
	 
		// Query rows are tagged with the dynamic record's metadata, which executarListaFormulas
		// reads to reload the destination and executarFormulas reads to place inconsistencies.
		registro.setMetadadosRegistro(metadadosRegistro);

		String msg = null;

		Formula formula = null;
		
		msg = "";
		// MENSAGEM is optional in rule rows; without it, the message stays empty.
		if(registro.getCampo("MENSAGEM")!=null){
			msg = registro.getCampo("MENSAGEM").getValor();
		}
		
		if (LeitorColunas.getSingleton().isSubordinadoPeriodo(metadadosRegistro) || 
				LeitorColunas.getSingleton().isSubordinadoMes(metadadosRegistro)) {
			
			// A period-bound record without a period is reported to the handler, but the formula
			// is still built with a null period.
			if (periodo == null) {
				ExcecaoPeriodoInvalido e = new ExcecaoPeriodoInvalido("Registro subordinado a per\u00edodo sem per\u00edodo definido:\n" + registro.getLinhaLida());
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
			
			// The period is kept in the formula, so getPeriodo can feed obtePeriodos,
			// getFormulaDeItem and message parameter {0}.
			formula = new Formula(registro.getCampo("FORMULA").getValor(), registro.getIdPai(), periodo, destino,msg);	
		}
		else
			formula = new Formula(registro.getCampo("FORMULA").getValor(), registro.getIdPai(), destino,msg);

		// Items are completed here before ordering or reference tracing reads their columns.
		preencherItensFormula(formula);

		formula.setTipoFormula(registro.getCampo("TIPO").getValor());
		
		return formula;
	}

	/**
	 * Builds the placeholders shared by every rule query of a record and profile: the table and
	 * key columns to use, the profile join, the grouping, the rules suffix, and the period join
	 * and selection.
	 */
	protected List<ParametroCampoValor> obterParametrosMetadadosRegistro(
			MetadadosRegistro metadadosRegistro, String perfil) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		
		MetadadosRegistro metadadosPai = metadadosRegistro.getMetadadosRegistroPai();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();			

		// REG is added first, because the GROUP_BY fragment below is resolved from this list while
		// it holds only REG.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		
		String joinPerfil = "";

		EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(
				((String[]) metadadosRegistro.getOutros().get(DINAMICO))[0]);

		String nomeTabela = metadadosRegistro.getId();
		
		String codReg = CODIGO;
		
		String codRegT = CODIGO;
		
		String chaveReg = "CHAVE";
		
		String campoRef = "";

		String groupBy = persistencia.getRegistroDAO().getSql(EnumQueries.GROUP_BY.name(), parametros);
		
		String sufixoRegras = "_REGRAS";
		
		// LANCAMENTOS, HIBRIDO and the N630 and X375 profile records change only the table name,
		// GERAL changes the table and the key columns, and every other case keeps the record id as
		// the table.
		if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
			
			Registro reg0010 = (Registro) sessao.getObjetoNaSessao(REGISTRO_0010);
			
			Registro reg0020 = (Registro) sessao.getObjetoNaSessao(REGISTRO_0020);
			
			String nomeCompletoTabela = DadosTabelaLancamentos.obterDadosTabelaLancamentos(metadadosRegistro.getId(), 
				reg0010, reg0020, descritor).getNomeTabela();
			
			// Table names drop their first four characters, a fixed-length prefix, and are
			// upper-cased for the query placeholders.
			nomeTabela = nomeCompletoTabela.substring(4, nomeCompletoTabela.length()).toUpperCase();
		} else if ((tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO)){
			
			Registro reg0010 = (Registro) sessao.getObjetoNaSessao(REGISTRO_0010);
			
			Registro reg0020 = (Registro) sessao.getObjetoNaSessao(REGISTRO_0020);
			
			DadosTabelaContasRef tabelaContasRef= DadosTabelaContasRef.obterDadosTabelaContasRefCarga(reg0010, reg0020, metadadosRegistro, descritor);

			nomeTabela = tabelaContasRef.getNomeTabela().substring(4);

		} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL) {
			
			String nomeRegistro = metadadosRegistro.getId(); 
			
			if (nomeRegistro.equals("N630")) {
				
				DadosTabelaPerfil tabelaComum = DadosTabelaPerfil.obterDadosTabelaPerfil(nomeRegistro, perfil);
				
				nomeTabela = tabelaComum.getNomeTabela().substring(4); 
			} else {
				
				if (nomeRegistro.equals("X375")) {

					DadosTabelaPerfil tabelaComum = DadosTabelaPerfil.obterDadosTabelaPerfil(nomeRegistro, perfil);
					
					nomeTabela = tabelaComum.getNomeTabela().substring(4);

					// X375 additionally joins X370 through its profile-join fragment.
					joinPerfil = persistencia.getRegistroDAO().getSql(EnumQueries.JOIN_PERFIL_X370.name(), parametros);
				}
			}
		} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.GERAL) {
			
			codReg = "REG";
			
			codRegT = "REG_REF";
			
			chaveReg = "REG_REF";

			nomeTabela = "REGRAS_GERAIS";
			
			sufixoRegras = "";
			
			// An extra select column, so that GERAL rule rows carry the CAMPO_REF of their
			// destination field.
			campoRef = ", T_REG.CAMPO_REF";
			
			groupBy = "";
		} 
		
		// Each of these placeholders is added for every type, with an empty or default value when
		// it does not apply.
		parametros.add(new ParametroCampoValor("JOIN_PERFIL", joinPerfil));
		parametros.add(new ParametroCampoValor("TAB_REG", nomeTabela));
		parametros.add(new ParametroCampoValor("COD_REG", codReg));
		parametros.add(new ParametroCampoValor("COD_REG_T", codRegT));
		parametros.add(new ParametroCampoValor("CHAVE_REG", chaveReg));
		parametros.add(new ParametroCampoValor("CAMPO_REF", campoRef));
		parametros.add(new ParametroCampoValor("GROUP_BY", groupBy));
		parametros.add(new ParametroCampoValor("REGRAS", sufixoRegras));
		
		String joinPeriodo = "";
		String selecaoPeriodo = "";

		if (LeitorColunas.getSingleton().isSubordinadoPeriodo(metadadosRegistro) || 
				LeitorColunas.getSingleton().isSubordinadoMes(metadadosRegistro)) {
			
			// The period fragments are resolved from their own list, not from parametros.
			List<ParametroCampoValor> parametrosSubordinadoPeriodo = new ArrayList<ParametroCampoValor>();
			
			MetadadosRegistro metadadosRegistroPeriodo = null;
			
			// A record that defines its own period selects from itself. Otherwise the parent is
			// joined and the period field is taken from it.
			if (LeitorColunas.getSingleton().isRegDefinePeriodo(metadadosRegistro)) {
				
				metadadosRegistroPeriodo = metadadosRegistro;
				
				parametrosSubordinadoPeriodo.add(new ParametroCampoValor("REG_REG_PERIODO", "REG"));
			} else {

				parametrosSubordinadoPeriodo.add(new ParametroCampoValor("REG_PERIODO", metadadosPai.getId()));

				parametrosSubordinadoPeriodo.add(new ParametroCampoValor("REG_FILHO_PERIODO", metadadosRegistro.getId()));

				// Resolved before REG_REG_PERIODO and CAMPO_PERIODO are added, so the join
				// fragment sees only the parent and child ids.
				joinPeriodo = persistencia.getRegistroDAO().getSql(EnumQueries.JOIN_PERIODO.name(), parametrosSubordinadoPeriodo);
				
				metadadosRegistroPeriodo = metadadosPai;
			
				parametrosSubordinadoPeriodo.add(new ParametroCampoValor("REG_REG_PERIODO", "REG_PERIODO"));
			}
			
			MetadadosCampo metadadosCampoPeriodo = 
				metadadosRegistroPeriodo.getMetadadosCampo(PER_APUR);
			
			if (metadadosCampoPeriodo == null)
				metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("MES");
			
			parametrosSubordinadoPeriodo.add(new ParametroCampoValor("CAMPO_PERIODO", metadadosCampoPeriodo.getId()));

			// Resolved with the full period list; for example, a child of a period record gets
			// REG_REG_PERIODO "REG_PERIODO" and CAMPO_PERIODO "PER_APUR" when the parent has that
			// field.
			selecaoPeriodo = persistencia.getRegistroDAO().getSql(EnumQueries.SELECAO_PERIODO.name(), parametrosSubordinadoPeriodo);
		}
		
		parametros.add(new ParametroCampoValor("JOIN_PERIODO", joinPeriodo));
		parametros.add(new ParametroCampoValor("SELECAO_PERIODO", selecaoPeriodo));
		
		return parametros;
	}
	
	/**
	 * Builds the extra WHERE text for a period and/or a parent. For period-bound records the
	 * period part is produced even when periodo is null, with a null PERIODO value. With idPai 7,
	 * a second " AND " part is appended, so the result reads " AND <period> AND <parent>".
	 */
	protected String obterCondicaoPeriodoOuIdPai(MetadadosRegistro metadadosRegistro, String periodo, Long idPai) {

		// One list serves both fragments, so for period-bound records the parent condition is
		// resolved with the period placeholders still present.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		String condicao = "";

		if (LeitorColunas.getSingleton().isSubordinadoPeriodo(metadadosRegistro) || 
				LeitorColunas.getSingleton().isSubordinadoMes(metadadosRegistro)) {
		
			MetadadosRegistro metadadosPai = metadadosRegistro.getMetadadosRegistroPai();
			
			MetadadosRegistro metadadosRegistroPeriodo = null;
			
			if (LeitorColunas.getSingleton().isRegDefinePeriodo(metadadosRegistro)) {
			
				metadadosRegistroPeriodo = metadadosRegistro;
				
				parametros.add(new ParametroCampoValor("REG_REG_PERIODO", "REG"));
			} else {
			
				metadadosRegistroPeriodo = metadadosPai;
				
				parametros.add(new ParametroCampoValor("REG_REG_PERIODO", "REG_PERIODO"));
			}
			
			MetadadosCampo metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo(PER_APUR);
			
			if (metadadosCampoPeriodo == null)
				metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("MES");
		
			parametros.add(new ParametroCampoValor("CAMPO_PERIODO", metadadosCampoPeriodo.getId()));

			parametros.add(new ParametroCampoValor("PERIODO", periodo));

			// Each condition begins with " AND " so that it can be appended to an existing WHERE
			// clause. Without a period or parent, the result is "".
			condicao += " AND " + persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_PERIODO.name(), parametros);
		}

		if (idPai != null) {

			parametros.add(new ParametroCampoValor("ID_PAI", String.valueOf(idPai)));

			condicao += " AND " + persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_ID_PAI.name(), parametros);
		}

		return condicao;
	}
	
	/**
	 * Only the hybrid branch of obterParametrosIntervalo calls this method.
	 */
	private String obterCondicaoAnalitica(MetadadosRegistro metadadosRegistro) {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		
		return persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_ANALITICA.name(), parametros);
	}
	
	
	/**
	 * An exception from validation also skips the column defaults, so those items keep a null
	 * column.
	 */
	private void preencherItensFormula(Formula f) {
		
		try {
			
			// Validation errors are swallowed, so an invalid formula still goes on to the ordering
			// and execution stages. Items without a column default to VALOR.
			ValidadorFormula.getSingleton().validar(f);
																
			for (Item i: f.getItens()) {

				if (i.getColuna() == null)
					i.setColuna("VALOR");
			}
		} catch (Exception e) {}
	}

	/**
	 * Runs a record's transport and habilitation formulas together with the formulas they reach
	 * through their items, as traced by obterMapFormulasParaExecutar.
	 */
	@Override
	public void executarFormulasTransporteHabilitacaoComReferenciadas(
			MetadadosRegistro metadadosRegistro, String periodo, Long idPai) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

		List<Formula> formulas = coletarFormulasTransporteHabilitacao(metadadosRegistro, periodo, idPai);
		
		executarListaFormulas(metadadosRegistro, formulas, true, null, null, idPai);
	}

	/**
	 * Runs only the formulas collected for this record, period and parent; they are re-sorted, but
	 * references are not traced.
	 */
	@Override
	public void executarFormulasTransporteHabilitacaoSemReferenciadas(
			MetadadosRegistro metadadosRegistro, String periodo, Long idPai) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

		List<Formula> formulas = coletarFormulasTransporteHabilitacao(metadadosRegistro, periodo, idPai);
		
		executarListaFormulas(metadadosRegistro, formulas, false, null, null, idPai);
	}

	/**
	 * Tells whether an item of the formula resolves, for some period it covers, to the referenced
	 * code under the same parent and period.
	 */
	private boolean itemReferenciaCodigo(Formula formula, Item item, String codigoReferenciado, String periodoReferenciado, Long idPaiReferenciado) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(item.getTabela());
				
		List<String> periodos = new ArrayList<String>();
		
		Long idPai = formula.getIdPai();  

		if (LeitorColunas.getSingleton().isSubordinadoPeriodo(metadadosRegistro) ||
				LeitorColunas.getSingleton().isSubordinadoMes(metadadosRegistro)) {
			
			// The item's period selector may widen the search to several periods.
			periodos = obtePeriodos(item, formula.getPeriodo());
		}
		
		// When the record is not period-bound, the list stays empty and the method returns false.
		for (String periodo : periodos) {

			List<DestinoFormula> destinos = null;
			
			// A single code needs no query: it matches directly and returns on the first period.
			// Range and universal items are checked against every collected destination.
			if (isCodigoIntervaloDefinido(item)) {
				
				boolean negacao = isCodigoNegacao(item);

				String[] intervalo = MontadorQuery.obterValoresIntervalo(
						((Parametro) item.getParams().get(0)).getValor());
			
				destinos = coletarDestinosIntervaloDefinido(metadadosRegistro, item, intervalo[0], intervalo[1], periodo, idPai, negacao);
					
			} else if (isCodigoIntervaloUniversal(item)) {

				destinos = coletarDestinosIntervaloUniversal(metadadosRegistro, item, periodo, idPai);
			
			} else
				return getCodigoDeItem(item).equals(codigoReferenciado) &&
					mesmoPaiMesmoPeriodo(idPai, idPaiReferenciado, periodo, periodoReferenciado);
		
			for (DestinoFormula destino : destinos) {
				
				if (destino.getCodigoDestino().equals(codigoReferenciado) && 
					mesmoPaiMesmoPeriodo(idPai, idPaiReferenciado, periodo, periodoReferenciado))
					return true;
			}
		}

		return false;
	}

	/**
	 * Compares parent ids and periods, treating nulls as described below. For example, (7, 7,
	 * null, null) gives true, and (7, null, "01", "01") gives false.
	 */
	protected static boolean mesmoPaiMesmoPeriodo(Long idPai, Long idPaiReferenciado, 
			String periodo, String periodoReferenciado) {

		// Two nulls count as equal for both parent id and period. A null on only one side counts
		// as different.
		return	((idPai == null && idPaiReferenciado == null) || (idPai != null && idPai.equals(idPaiReferenciado))) &&
		((periodo == null && periodoReferenciado == null) || 
				(periodo != null && periodo.equals(periodoReferenciado)));
	}

	/**
	 * Collects, optionally narrows, re-sorts and runs formulas, writing each changed destination
	 * back to its stored record.
	 */
	private void executarListaFormulas(MetadadosRegistro metadadosRegistro, List<Formula> formulas, 
			boolean incluirReferenciadas, String codigoReferenciado, String periodoReferenciado, Long idPaiReferenciado) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

		// Propagation is recomputed for each execution from period functions in the collected
		// formulas. contemReferencia may also set it to true later.
		setPropaga(verificaSeTemFormulaQuePropaga(formulas));
		
		List<Formula> formulasParaExecutar = formulas; 
		
		if (incluirReferenciadas) {
			
			// With referenced formulas included, the set is reduced to those that reach the
			// referenced code. When codigoReferenciado is null, every visited formula counts.
			Map<String, Formula> mapFormulasParaExecutar = obterMapFormulasParaExecutar(formulas, codigoReferenciado, 
					periodoReferenciado, idPaiReferenciado);

			formulasParaExecutar = new ArrayList<Formula>(mapFormulasParaExecutar.values());
		}
		
		// The reduced set is re-sorted, since the map values lose the topological order.
		formulas = ordenarFormulas(formulasParaExecutar);
		
		try {
			
			for (Formula formula : formulas) {

				// The interpreter instance is obtained with this class's persistence, session and
				// object factory.
				RetornoFormula retorno =
					ControleInterpretadorFormula.obterUnicaInstancia(persistencia,sessao, fabricaObjetos).interpretarFormula(persistencia,descritor,formula);

				DestinoFormula destino = retorno.getFormula().getDestino();

				// Only results with status 0 are applied; any other status leaves the record
				// untouched.
				if (retorno.getStatus() == 0) {
					
					List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
					
					parametros.add(new FiltroCampoValorComparador("ID", String.valueOf(destino.getIdRegistro()), EnumComparadores.IGUAL));
				
					// The destination is reloaded by id, so that the comparison and the update
					// work on the stored values rather than on the rule row.
					Registro reg = persistencia.getRegistroDAO().selecionarRegistro(destino.getRegistro().getMetadadosRegistro(), parametros);
					
					// Both values are computed before anything is written. Either call may throw
					// InterpretadorFormulaException, which is rewrapped below with the table
					// prefix.
					String valorRetorno = obtemValorRetorno(metadadosRegistro, retorno, formula, reg);
		
					String indValorRetorno = obtemIndValorRetorno(metadadosRegistro, retorno, formula, reg);

					// Set when the indicator or the value differs from the stored record; only
					// then is an update considered.
					boolean temDivergencia = false;
					
					// An indicator is compared only when the destination has an IND_ field; a null
					// result means there is none.
					if ((indValorRetorno != null) && (! indValorRetorno.equals(reg.getCampo("IND_" + (destino.getCampo())).getValor()))) {
						reg.getCampo("IND_" + (destino.getCampo())).setValor(indValorRetorno);
						temDivergencia = true;
					}

					if (! valorRetorno.equals(reg.getCampo(destino.getCampo()).getValor())) {
						reg.getCampo(destino.getCampo()).setValor(valorRetorno);
						temDivergencia = true;
					}
					
					// The database is updated only when something changed and the rule type allows
					// automatic calculation. Editable transports need the global or per-record
					// transport flag.
					if (temDivergencia) {
						
						// The per-record transport flag comes from the session's Escrituracao, for
						// the destination's record type.
						boolean transportarCa = 
							((Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class))
							.getEfetuarTransportes(destino.getRegistro()
								.getMetadadosRegistro());
						
						if (calculoAutomatico(formula.getTipoFormula(), transportarTodosCa, transportarCa))
							persistencia.getRegistroDAO().atualizar(reg);
					}
				}
			}
		} catch (InterpretadorFormulaException e) {

			// The rewrapped message gains the "table[code]:" prefix of the failing formula.
			String msg = obterMsgErroFormula(e);

			throw new InterpretadorFormulaException(msg, e);
		}
	}
	
	/**
	 * For example, a TRANSPORTE rule with both flags false gives false, so its result is set in
	 * memory but not written to the database.
	 */
	public static boolean calculoAutomatico(String tipo, 
			boolean transportarTodos, boolean transportarCa) {
		
		// Non-editable calculation, calculated and habilitation rules are always applied. Editable
		// calculation and transport rules are applied only when a transport flag is on.
		return tipo.equals(EnumTipoCampoTabelaDinamicaRegistro.CALCULO_NAO_ALTERAVEL.getCodigo()) ||
				tipo.equals(EnumTipoCampoTabelaDinamicaRegras.CALCULADO.getCodigo())              ||
				tipo.equals(EnumTipoCampoTabelaDinamicaRegras.HABILITACAO.getCodigo())            ||
				((tipo.equals(EnumTipoCampoTabelaDinamicaRegistro.CALCULO_ALTERAVEL.getCodigo()) ||
				tipo.equals(EnumTipoCampoTabelaDinamicaRegras.TRANSPORTE.getCodigo())) && 
			     (transportarTodos || transportarCa));
	}

	/**
	 * Walks every formula and, recursively, the formulas it references; a formula is kept when it,
	 * or something it reaches, references the code. Keys are destination strings, so each
	 * destination is kept once.
	 */
	private Map<String, Formula> obterMapFormulasParaExecutar(List<Formula> formulas, 
			String codigoReferenciado, String periodoReferenciado, Long idPaiReferenciado) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		
		Map<String, Formula> mapFormulasParaExecutar = new HashMap<String, Formula>();
		
		Map<String, Formula> mapFormulasAnalisadas = new HashMap<String, Formula>();
		
		for (Formula formula : formulas) {
			
			// A formula's identity is the string form of its destination. This deduplicates
			// formulas reached by several paths and stops recursion on repeated destinations.
			String id = formula.getDestino().toString();

			// Marked as analysed before the search, so that references back to this formula stop
			// the recursion.
			mapFormulasAnalisadas.put(id, formula);
				
			if (contemReferencia(mapFormulasAnalisadas, mapFormulasParaExecutar, formula, 
					codigoReferenciado, periodoReferenciado, idPaiReferenciado)) {

				if (! mapFormulasParaExecutar.containsKey(id))
					mapFormulasParaExecutar.put(id, formula);
			}
		}
		
		return mapFormulasParaExecutar;
	}

	/**
	 * Returns true as soon as any formula uses one of the four period-relative functions; an empty
	 * list gives false.
	 */
	private boolean verificaSeTemFormulaQuePropaga(List<Formula> formulas) {
		
		for (Formula formula : formulas) {

			for (Entry<String, Funcao> entry: formula.getFuncoes().entrySet()) {

				ETipoFuncao tipo = entry.getValue().getTipo();

				if (tipo == ETipoFuncao.PERIODO_ANTERIOR ||
						tipo == ETipoFuncao.PERIODO_POSTERIOR ||
						tipo == ETipoFuncao.PERIODO_PRIMEIRO ||
						tipo == ETipoFuncao.PERIODO_ULTIMO)
					return true;
			}
		}
		
		return false;
	}

	/**
	 * Converts the interpreter's result to the stored text of the destination field: DESABILITA
	 * handling, date conversion, decimal rounding with a comma, and sign stripping when an IND_
	 * field exists. Any failure becomes an InterpretadorFormulaException carrying the formula.
	 */
	@Override
	public String obtemValorRetorno(MetadadosRegistro metadadosRegistro,
			RetornoFormula retorno, Formula formula, Registro reg) {

		String valorRetorno = retorno.getValor();
		
		try {

			String campo = retorno.getFormula().getDestino().getCampo();

			String codigo = formula.getDestino().getCodigoDestino();

			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(campo);

			// preciso obter o modificador tipo para trazer as casas decimais
			ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
			// The modifier must be set before reading the decimal places below, because the number
			// of decimals may depend on the destination code.
			metadadosCampo.setModificadorTipo(modificadorTipo);

			EnumTipoCampo tipo = metadadosRegistro.getMetadadosCampo(campo).getTipo();

			int decimais = metadadosRegistro.getMetadadosCampo(campo).getCasasDecimais();

			EnumTipoObrigatoriedadeCampo obrigatoriedade = metadadosRegistro
					.getMetadadosCampo(campo).getObrigatoriedade();

			// A DESABILITA result under a HABILITACAO rule blanks the field, using "0" for numeric
			// or mandatory fields. Under DESABILITACAO, it keeps the value the record already has.
			if (retorno.getValor() != null
					&& retorno.getValor().equals(
							String.valueOf(ETipoFuncao.DESABILITA.getCodigo()))) {
				
				if (formula.getTipoFormula().equals(
						EnumTipoCampoTabelaDinamicaRegras.HABILITACAO
								.getCodigo())) {

					if (tipo == EnumTipoCampo.NUMERICO
							|| tipo == EnumTipoCampo.NUMERICO_COM_SINAL
							|| obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO)

						return "0";
					
					return "";
				} else if (formula.getTipoFormula().equals(
								EnumTipoCampoTabelaDinamicaRegras.DESABILITACAO
										.getCodigo())) {
					// Returns the value already stored, so a disabling rule leaves the field
					// unchanged.
					return reg.getCampo(metadadosCampo.getId()).getValor();
				}
			} 
			
			// Dates are converted from the slashed form to the SPED form. Numeric fields with zero
			// decimals skip the rounding below and keep the result as returned, so "2.5" stays
			// "2.5".
			if (tipo == EnumTipoCampo.DATA)
				valorRetorno = UtilData.converterDataComBarra2Sped(valorRetorno);
			else if ((tipo == EnumTipoCampo.NUMERICO
					|| tipo == EnumTipoCampo.NUMERICO_COM_SINAL) && decimais > 0) {
				// Numeric destinations with decimals are rounded HALF_UP and use a comma, e.g.
				// 2.345 with 2 decimals becomes "2,35". Scale and decimals come from the modifier
				// set just above.
				BigDecimal bd = new BigDecimal(valorRetorno);
				valorRetorno = bd.setScale(decimais, RoundingMode.HALF_UP)
						.toPlainString().replace(".", ",");
			}
			
			// When an IND_ companion field exists, the sign is carried by the indicator, so the
			// value is stored without its minus sign. For example, "-10,00" is stored as "10,00",
			// with D going into IND_.
			if (metadadosRegistro.getMetadadosCampo("IND_" + campo) != null){
				// Called only when an IND_ field exists; an empty value here would raise an error
				// that is reported as a type incompatibility.
				if (valorRetorno.charAt(0) == '-')
					valorRetorno  = valorRetorno.substring(1);
			}
			
			return valorRetorno;
		} catch (Exception e) {

			// Also raised when the destination field is unknown, since its metadata is then null
			// and the calls above fail.
			InterpretadorFormulaException e1 = new InterpretadorFormulaException(
					"Resultado da f\u00f3rmula \u00e9 incompat\u00edvel com o tipo do destino");

			e1.setFormula(formula);

			throw e1;
		}
	}

	/**
	 * Computes the C/D indicator for the destination's IND_ companion field, or null when there is
	 * none; the type modifier is set first, as in obtemValorRetorno.
	 */
	@Override
	public String obtemIndValorRetorno(MetadadosRegistro metadadosRegistro,
			RetornoFormula retorno, Formula formula, Registro reg) {

		String valorRetorno = retorno.getValor();
		
		try {

			String campo = retorno.getFormula().getDestino().getCampo();

			String codigo = formula.getDestino().getCodigoDestino();

			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(campo);

			// preciso obter o modificador tipo para trazer as casas decimais
			ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
			metadadosCampo.setModificadorTipo(modificadorTipo);

			EnumTipoCampo tipo = metadadosRegistro.getMetadadosCampo(campo).getTipo();

			EnumTipoObrigatoriedadeCampo obrigatoriedade = metadadosRegistro
					.getMetadadosCampo(campo).getObrigatoriedade();

			// From here on metadadosCampo is the IND_ field, so the DESABILITACAO branch returns
			// the stored indicator, not the stored value.
			metadadosCampo = metadadosRegistro.getMetadadosCampo("IND_" + campo);
			
			if (metadadosCampo == null)
				return null;
			
			if (retorno.getValor() != null
					&& retorno.getValor().equals(
							String.valueOf(ETipoFuncao.DESABILITA.getCodigo()))) {
				
				if (formula.getTipoFormula().equals(
						EnumTipoCampoTabelaDinamicaRegras.HABILITACAO
								.getCodigo())) {

					// A disabled numeric or mandatory value still keeps an indicator, which
					// obtemIndDc chooses from the record's nature code and description.
					if (tipo == EnumTipoCampo.NUMERICO
							|| tipo == EnumTipoCampo.NUMERICO_COM_SINAL
							|| obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO)

						return obtemIndDc(metadadosRegistro, reg, metadadosCampo);
					
					return "";
				} else if (formula.getTipoFormula().equals(
								EnumTipoCampoTabelaDinamicaRegras.DESABILITACAO
										.getCodigo())) {
					return reg.getCampo(metadadosCampo.getId()).getValor();
				}
			} 
			
			// The sign of the result decides the indicator: a leading '-' gives "D", anything else
			// gives "C". An empty result throws StringIndexOutOfBoundsException, which is rethrown
			// as a type incompatibility.
			if (valorRetorno.charAt(0) != '-')
				return "C";
			
			return "D";
		} catch (Exception e) {

			InterpretadorFormulaException e1 = new InterpretadorFormulaException(
					"Resultado da f\u00f3rmula \u00e9 incompat\u00edvel com o tipo do destino");

			e1.setFormula(formula);

			throw e1;
		}
	}
	
	
	
	/**
	 * Gives the default indicator for a disabled value. For the listed account records it follows
	 * COD_NAT ("01" gives D; "02", "03" or "04" give C), or inverts the current value for "(-)"
	 * descriptions; every other case gets D.
	 */
	public static String obtemIndDc (MetadadosRegistro metadadosRegistro, Registro reg, MetadadosCampo metadadosCampo) {
		
		String idRegistro = metadadosRegistro.getId();
		
		// This is a substring test on a comma list, so it also matches any fragment such as "100"
		// or "L1". The same applies to "02,03,04" for COD_NAT.
		if ("L100,P100,S100,U100,L300,P150,S150,U150".contains(idRegistro)) {
			
			String codNat = reg.getCampo("COD_NAT").getValor();

			if (codNat.equals("01"))
				return "D";

			if ("02,03,04".contains(codNat))
				return "C";
			
			// Descriptions starting with "(-)" invert the current indicator. Without a current C/D
			// value, the result is "D".
			if (reg.getCampo("DESCRICAO").getValor().startsWith("(-)")) {
				
				if (reg.getCampo(metadadosCampo.getId()).getValor().equals("C"))
					return "D";

				if (reg.getCampo(metadadosCampo.getId()).getValor().equals("D"))
					return "C";				
			}
			
			return "D";
		}
		
		return "D";
	}

	/**
	 * Runs the habilitation rules of one field and reports whether any of them disables it; when
	 * there are no rules, or none returns DESABILITA, the result is false.
	 */
	@Override
	public boolean executarFormulasHabilitacao(Registro registro, String periodo, Campo campo) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {

		List<Formula> formulas = this.coletarFormulasHabilitacao(registro, periodo, campo);

		for (Formula formula : formulas) {

			try {

				RetornoFormula retorno =
					ControleInterpretadorFormula.obterUnicaInstancia(persistencia,sessao, fabricaObjetos).interpretarFormula(persistencia,descritor,formula);

				if (retorno.getStatus() == 0) {
					
					if (retorno.getValor() != null
							&& retorno
									.getValor()
									.equals(String
											.valueOf(ETipoFuncao.DESABILITA
													.getCodigo()))) {
						
						// Returns on the first formula whose result is DESABILITA; later formulas
						// are not evaluated.
						return true;
					}
				}
			} catch (InterpretadorFormulaException e) {

				String msg = obterMsgErroFormula(e);

				throw new InterpretadorFormulaException(msg, e);
			}
		}
			
		return false;
	}

	@Override
	public List<Inconsistencia> executarFormulasValidacao(MetadadosRegistro metadadosRegistro, String periodo, boolean soPreenchimento) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		
		// A null record id selects the whole-record queries.
		List<Formula> formulas = coletarFormulasValidacao(metadadosRegistro, periodo, null, soPreenchimento);

		return executarFormulas(formulas);
	}

	@Override
	public List<Inconsistencia> executarFormulasValidacaoPorRegistro(Registro registro, String periodo, boolean soPreenchimento) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		
		// The stored record's id narrows the collection to that record's own rules and context
		// profile.
		List<Formula> formulas = coletarFormulasValidacao(registro.getMetadadosRegistro(), periodo, registro.getId(), soPreenchimento);

		return executarFormulas(formulas);
	}

	/**
	 * Runs validation formulas and turns each successful result into an error or a warning for the
	 * destination record. A failed evaluation aborts the whole run with the rule's table prefix
	 * added.
	 */
	@Override
	public List<Inconsistencia> executarFormulas(List<Formula> formulas) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		for (Formula formula : formulas) {
			
			Registro registro = formula.getDestino().getRegistro(); 
			
			try {
				
				RetornoFormula retorno =
					ControleInterpretadorFormula.obterUnicaInstancia(persistencia,sessao, fabricaObjetos).interpretarFormula(persistencia,descritor,formula);

				if (retorno.getStatus() == 0) {

					Inconsistencia inconsistencia = null;

					// Resolved from the destination record before any switch to 0000 or to the
					// parent below.
					Campo campo = registro.getCampo(retorno.getFormula().getDestino().getCampo());
					
					ArrayList<String> parametros = new ArrayList<String>();
					parametros.add(formula.getPeriodo());
					parametros.add(formula.getDestino().getCodigoDestino());

					String mensagem = retorno.getFormula().getMensagem();
		
					// The message goes through MessageFormat twice, once per delimiter pass, so
					// {0} is the formula period and {1} the destination code in both passes. A
					// literal apostrophe or brace in the message is interpreted by MessageFormat.
					String msg = parametrizarMensagemDinamica(
						MessageFormat.format(mensagem, parametros.toArray()), 
						formula.getPeriodo(), DELIMITADOR_PARAMETRO_MSG_DINAMICA_VALOR, formula.getDestino());

					msg = parametrizarMensagemDinamica(
						MessageFormat.format(msg, parametros.toArray()),
						formula.getPeriodo(), DELIMITADOR_PARAMETRO_MSG_DINAMICA_NAO_VALOR, formula.getDestino());
					
					// A destination field "REG" means the rule concerns the whole record. The
					// error is then attached to Registro0000 when the record defines the period,
					// and otherwise to the parent record.
					if (retorno.getFormula().getDestino().getCampo().equals("REG")) {
						
						if (LeitorColunas.getSingleton().isRegDefinePeriodo(registro.getMetadadosRegistro())) {
							
							registro = (Registro) sessao.getObjetoNaSessao(ControleColetarFormulas.REGISTRO_0000);
							
							inconsistencia = FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null, Arrays.asList(new String[]{formula.getPeriodo(), formula.getDestino().getCodigoDestino()}));
						} else {
							
							MetadadosRegistro metadadosRegistroPai = registro.getMetadadosRegistro().getMetadadosRegistroPai();
							
							Long idPai = registro.getIdPai();
							
							// The parent is loaded from the database by the record's parent id,
							// and getErroPai receives it together with the child's record type id
							// as the reference.
							Registro registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idPai);
							
							String registroReferencia = registro.getMetadadosRegistro().getId();
							
							inconsistencia = FabricaInconsistencia.getSingleton().getErroPai(
								msg, registroPai, registroReferencia, Arrays.asList(new String[]{formula.getPeriodo(), formula.getDestino().getCodigoDestino()}));
						}
					} else {
						
						inconsistencia = FabricaInconsistencia.getSingleton().getErro(
								msg, registro, campo, null, Arrays.asList(new String[]{formula.getPeriodo(), formula.getDestino().getCodigoDestino()}));
					}

					// When the factory returns null, nothing is added.
					if (inconsistencia != null) {

						// The interpreter's AVISO code turns the inconsistency into a warning. Any
						// other successful result becomes an error.
						if (retorno.getValor().equals(String.valueOf(ETipoFuncao.AVISO.getCodigo())))
							inconsistencia.setTipo(EnumTipoInconsistencia.ADVERTENCIA);
						else
							inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);

						inconsistencias.add(inconsistencia);
					}
				}
			} catch (InterpretadorFormulaException e) {

				String msg = obterMsgErroFormula(e);

				throw new InterpretadorFormulaException(msg, e);
			}
		}
		
		return inconsistencias;
	}
	
	/**
	 * Avalia como fórmula cada trecho da mensagem entre delimitadores e
	 * substitui o trecho pelo resultado.
	 */
	private String parametrizarMensagemDinamica(String msg, String periodo, String delimitador, DestinoFormula destino) {
		// Splits the message on the delimiter and treats alternating segments as formulas. When
		// the message starts with the delimiter, split yields an empty first segment, so "pares"
		// flips which parity is evaluated. Example: "Total @@SOMA(X)@@ ok" splits into ["Total ",
		// "SOMA(X)", " ok"]; only index 1 is evaluated.
		boolean pares = true;
		
		int indiceInicio = msg.indexOf(delimitador);
		// The delimiters contain no regex metacharacters, so split cuts on the literal text;
		// String.split also drops trailing empty segments.
		String[] arrOfStr = msg.split(delimitador);
		
		if (indiceInicio == 0) pares = false;
		
		StringBuilder sb = new StringBuilder();
		
		boolean par = false;
		for (String segmento : arrOfStr) {
			// A message without any delimiter gives a single segment at index 0, which is appended
			// unchanged.
			if ((pares && par) || (!pares && !par)) {
				// Each selected segment is evaluated as a formula with the caller's period and
				// destination.
				Formula formula = new Formula(segmento, periodo, destino);

				RetornoFormula retorno =
					ControleInterpretadorFormula.obterUnicaInstancia(persistencia,sessao, fabricaObjetos).interpretarFormula(persistencia,descritor,formula);

				// When the evaluation fails, the raw segment text stays in the message.
				if (retorno.getStatus() == 0) {
					String valorRetorno = retorno.getValor();
					
					// Reference comparison on the constant is intended: callers pass the static
					// field itself. Only the "@@" delimiter formats the result as a number with
					// two decimals and a comma separator, e.g. 1234.567 becomes "1234,57"; a
					// non-numeric result throws NumberFormatException here.
					if (delimitador == DELIMITADOR_PARAMETRO_MSG_DINAMICA_VALOR) {
						BigDecimal bd = new BigDecimal(valorRetorno);
						valorRetorno = bd.setScale(2, RoundingMode.HALF_UP)
								.toPlainString().replace(".", ",");
					}
						
					sb.append(valorRetorno);
				} else
					sb.append(segmento);
			} else
				sb.append(segmento);
			
			par = !par;
		}
		
		return sb.toString();
	}

	/**
	 * Obtém o campo destino que a fórmula deve atualizar com o resultado.
	 * 
	 * Ordem de prioridade: coluna -> padrão (VALOR).
	 * 
	 * @param item
	 */
	private String obterCampoDestino(Item item) {

		String campoDestino = null;
		
		if (item.getColuna() != null && !item.getColuna().equals(""))
			campoDestino = item.getColuna();
		else
			campoDestino = "VALOR";
		
		return campoDestino;
	}
	
	/**
	 * Tells whether the formula references the code, either directly through its items or through
	 * any formula those items reach, and records every reaching formula in mapFormulasParaExecutar
	 * along the way.
	 */
	private boolean contemReferencia(Map<String, Formula> mapFormulasAnalisadas, 
			Map<String, Formula> mapFormulasParaExecutar, 
			Formula formulaReferenciante, String codigoReferenciado, 
			String periodoReferenciado, Long idPaiReferenciado) 
		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException {
		
		boolean contemReferencia = false;
		
		if (codigoReferenciado == null)
			contemReferencia = true;
			
		// Function items and the formula's own items are checked in the same way.
		List<Item> itens = new ArrayList<Item>();
			
		for (Entry<String, Funcao> entry: formulaReferenciante.getFuncoes().entrySet()) {
			
			if (entry.getValue() instanceof FuncaoTipoItem) {
				
				FuncaoTipoItem funcao = (FuncaoTipoItem) entry.getValue();
			
				itens.addAll(funcao.getItens());
			}
			
			ETipoFuncao tipo = entry.getValue().getTipo();
			
			// Period-relative functions set propaga even when the traced formula is not kept.
			if (tipo == ETipoFuncao.PERIODO_ANTERIOR ||
					tipo == ETipoFuncao.PERIODO_POSTERIOR ||
					tipo == ETipoFuncao.PERIODO_PRIMEIRO ||
					tipo == ETipoFuncao.PERIODO_ULTIMO)
				setPropaga(true);
		}
			
		itens.addAll(formulaReferenciante.getItens());
			
		for (Item item : itens) {
			
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(item.getTabela());

			// Items of non-dynamic records have no collectable formulas and are ignored.
			if (! RegistroUtils.isDinamico(metadadosRegistro))
				continue;
			
			// Left empty for records not bound to a period, so obtemFormulasReferenciadas finds
			// nothing for them.
			List<String> periodos = new ArrayList<String>();

			Long idPai = formulaReferenciante.getIdPai();  

			if (LeitorColunas.getSingleton().isSubordinadoPeriodo(metadadosRegistro) ||
					LeitorColunas.getSingleton().isSubordinadoMes(metadadosRegistro))
				periodos = obtePeriodos(item, formulaReferenciante.getPeriodo());
			
			// The result is kept even after a hit, because referenced formulas still need to be
			// traversed to fill the execution map.
			if (itemReferenciaCodigo(formulaReferenciante, item, codigoReferenciado,
					periodoReferenciado, idPaiReferenciado)) {

				contemReferencia = true;
			} 
				
			// The formulas that write the destinations this item reads.
			List<Formula> formulasReferenciadas = 
				obtemFormulasReferenciadas(item, metadadosRegistro, periodos, idPai);
			
			// The flag also turns true when any referenced formula reaches the code.
			contemReferencia = 
				incluirFormulasParaExecutar(mapFormulasAnalisadas, mapFormulasParaExecutar, 
						codigoReferenciado, periodoReferenciado, idPaiReferenciado, 
						contemReferencia, formulasReferenciadas);
		}
			
		return contemReferencia;
	}

	/**
	 * Recurses into each referenced formula not yet analysed; a hit marks that formula for
	 * execution and makes the caller's result true.
	 */
	private boolean incluirFormulasParaExecutar(
			Map<String, Formula> mapFormulasAnalisadas,
			Map<String, Formula> mapFormulasParaExecutar,
			String codigoReferenciado, String periodoReferenciado,
			Long idPaiReferenciado, boolean contemReferencia,
			List<Formula> formulasReferenciadas)
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia,
			ParseException {
		
		for (Formula formulaReferenciada : formulasReferenciadas) {
			
			String id = formulaReferenciada.getDestino().toString();

			// Adding to the analysed map before recursing prevents infinite recursion when
			// formulas reference each other cyclically.
			if (! mapFormulasAnalisadas.containsKey(id)) {

				mapFormulasAnalisadas.put(id, formulaReferenciada);
				
				if (contemReferencia(mapFormulasAnalisadas, mapFormulasParaExecutar, formulaReferenciada, 
						codigoReferenciado, periodoReferenciado, idPaiReferenciado)) {

					contemReferencia = true;
					
					if (! mapFormulasParaExecutar.containsKey(id))
						mapFormulasParaExecutar.put(id, formulaReferenciada);
				}
			}
		}
		return contemReferencia;
	}

	/**
	 * For each covered period, collects the transport and habilitation formulas that match the
	 * item's code form: all codes for "*", a range for ":", and otherwise the single code.
	 */
	private List<Formula> obtemFormulasReferenciadas(Item item,
			MetadadosRegistro metadadosRegistro, List<String> periodos, Long idPai)
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia,
			ParseException {
		List<Formula> formulasReferenciadas = new ArrayList<Formula>();
		
		for (String periodo : periodos) {
			
			// The "*" test comes before ":" here, while elsewhere ":" is tested first. A code
			// holding both symbols can therefore be classified differently.
			if (isCodigoIntervaloUniversal(item)) {

				// "*" collects the record's full set for the period and parent, using the same
				// collection as coletarFormulas.
				List<Formula> formulas = coletarFormulasTransporteHabilitacao(
						metadadosRegistro, periodo, idPai);
				
				for (Formula formula : formulas)
					formulasReferenciadas.add(formula);
					
			} else if (isCodigoIntervaloDefinido(item)) {

				boolean negacao = false;
				if (isCodigoNegacao(item))
					negacao = true;

				String[] intervalo = MontadorQuery.obterValoresIntervalo(
						((Parametro) item.getParams().get(0)).getValor());

				List<Formula> formulas = coletarFormulasTransporteHabilitacaoPorIntervaloCodigo(
						metadadosRegistro, intervalo[0], intervalo[1], periodo,
						idPai, negacao);

				formulasReferenciadas.addAll(formulas);
				
			} else if (!item.getParams().isEmpty()) {

				boolean negacao = false;
				
				if (isCodigoNegacao(item))
					negacao = true;
				
				List<Formula> formulas = coletarFormulasTransporteHabilitacaoPorCodigo(
						metadadosRegistro, getCodigoDeItem(item), periodo,
						idPai, negacao);
				
				formulasReferenciadas.addAll(formulas);
			}
		}

		return formulasReferenciadas;
	}

	/**
	 * Tests the parameter at the given index for ":"; an empty parameter list gives false. Index 1
	 * is asked for only after obtePeriodos has checked that there are two parameters.
	 */
	private boolean isIntervaloDefinido(Item item, int indiceParametro){
		return !item.getParams().isEmpty()
			&& ((Parametro) item.getParams().get(indiceParametro))
				.getValor().indexOf(":") != -1;
	}
	
	/**
	 * Tests for "*", with the same empty-list rule.
	 */
	private boolean isIntervaloUniversal(Item item, int indiceParametro){
		return !item.getParams().isEmpty()
			&& ((Parametro) item.getParams().get(indiceParametro))
				.getValor().indexOf("*") != -1;
	}
	
	/**
	 * Tests for "#", with the same empty-list rule; "#" may be combined with ":" in a range.
	 */
	private boolean isNegacao(Item item, int indiceParametro){
		return !item.getParams().isEmpty()
			&& ((Parametro) item.getParams().get(indiceParametro))
				.getValor().indexOf("#") != -1;
	}
	
	/**
	 * Has no empty-list guard; it is called only from obtePeriodos, where two parameters are
	 * present.
	 */
	private boolean isFuncao(Item item, int indiceParametro){
		return (((Parametro) item.getParams().get(indiceParametro)).contemFuncaoPeriodo());
	}
	
	/**
	 * The code helpers read parameter 0 and the period helpers parameter 1, following the (code;
	 * period) layout of an item.
	 */
	private boolean isCodigoIntervaloDefinido(Item item){
		return isIntervaloDefinido(item, 0);
	}
	
	private boolean isCodigoIntervaloUniversal(Item item){
		return isIntervaloUniversal(item, 0);
	}
	
	private boolean isCodigoNegacao(Item item){
		return isNegacao(item, 0);
	}
	
	private boolean isPeriodoIntervaloDefinido(Item item){
		return isIntervaloDefinido(item, 1);
	}
	
	private boolean isPeriodoIntervaloUniversal(Item item){
		return isIntervaloUniversal(item, 1);
	}
	
	private boolean isPeriodoNegacao(Item item){
		return isNegacao(item, 1);
	}
	
	private boolean isPeriodoFuncao(Item item){
		return isFuncao(item, 1);
	}

	/**
	 * Resolves the periods an item covers. The period record is always the parent of the item's
	 * table, and the PER_APUR or MES value of each matching row becomes a period.
	 */
	private List<String> obtePeriodos(Item item, String periodoFormula) {
		
		List<String> periodos = new ArrayList<String>();
		
		// Only items with two parameters (code; period) have their own period selector. Otherwise
		// the formula's period is used.
		if (item.getParams().size() == 2) {

			// The item table's parent must exist, since its period field is read below.
			MetadadosRegistro metadadosRegistroPeriodo = descritor.getMetadadosRegistro(
					item.getTabela()).getMetadadosRegistroPai();
			
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			
			parametros.add(new ParametroCampoValor("REG_PERIODO", metadadosRegistroPeriodo.getId()));

			IIteradorRegistro registros = null;
			 
			MetadadosCampo metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo(PER_APUR);
			
			if (metadadosCampoPeriodo == null)
				metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("MES");
				
			parametros.add(new ParametroCampoValor("PERIODO", metadadosCampoPeriodo.getId()));
			
			try {

				// The period parameter forms are tried in this order: period function, range ":"
				// (optionally negated with "#"), universal "*", single negation, and literal
				// period.
				if (isPeriodoFuncao(item)) {

					// A period function is passed on as its text, not resolved here.
					periodos.add(((Parametro) item.getParams().get(1)).getValor());
						
				} else if (isPeriodoIntervaloDefinido(item)) {

					String[] intervalo = MontadorQuery.obterValoresIntervalo(
							((Parametro) item.getParams().get(1)).getValor());

					parametros.add(new ParametroCampoValor("PERIODO_INI", intervalo[0]));
					parametros.add(new ParametroCampoValor("PERIODO_FIN", intervalo[1]));
					parametros.add(new ParametroCampoValor("CAMPO_PERIODO", metadadosCampoPeriodo.getId()));
					
					// "#" combined with a range selects the negated-range query.
					String query = isPeriodoNegacao(item) ? 
							getQueryColetarPeriodosNegacaoIntervaloDefinido() :
							getQueryColetarPeriodosIntervaloDefinido();
					
					registros = persistencia.getRegistroDAO().executarPesquisa(
							metadadosRegistroPeriodo, query, parametros);
					
					incluirPeriodos(periodos, registros, metadadosCampoPeriodo);
							
					registros.fechar();
				} else if (isPeriodoIntervaloUniversal(item)) {

					// "*" takes every row of the period record.
					registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroPeriodo);
					
					incluirPeriodos(periodos, registros, metadadosCampoPeriodo);
					
					registros.fechar();
				} else {
					
					if (isPeriodoNegacao(item)) {

						parametros.add(new ParametroCampoValor("PERIODO_NEGACAO", ((Parametro) item.getParams().get(1)).getValor()));
					
						registros = persistencia.getRegistroDAO().executarPesquisa(
								metadadosRegistroPeriodo, getQueryColetarPeriodosNegacao(), parametros);
					
						incluirPeriodos(periodos, registros, metadadosCampoPeriodo);
					
						registros.fechar();
					} else {

						// A literal period is used as written; for example, parameters ("05",
						// "03") yield the single period "03".
						periodos.add(((Parametro) item.getParams().get(1)).getValor());
					}
				}
			} catch (ExcecaoRegistroCorrompido e) {
				// Read failures are handed to the exception handler, and the periods gathered so
				// far are returned.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else
			periodos.add(periodoFormula);
		
		return periodos;
	}

	/**
	 * Appends the period field of each row in iteration order; the iterator is left open, and
	 * obtePeriodos closes it.
	 */
	protected static void incluirPeriodos(List<String> periodos,
			IIteradorRegistro registros,
			MetadadosCampo metadadosCampoPeriodo) {
		for (Registro registro : registros) {
			
			String periodo = registro.getCampo(metadadosCampoPeriodo.getId()).getValor();
			
			periodos.add(periodo);
		}		
	}

	/**
	 * Finds the first formula that writes the item's destination: same period (null matches only
	 * null), same parent id, same table, same code and, ignoring case, same column. Returns null
	 * when none matches.
	 */
	public static Formula getFormulaDeItem(List<Formula> fomulas, Item item, String periodo, long idPai) {
		
		for (Formula formula : fomulas) {
			
			// Formulas whose period differs from the requested one are skipped, with null matching
			// only null.
			if ((periodo == null && formula.getPeriodo() != null) ||
				(periodo != null && formula.getPeriodo() == null) ||
				((periodo != null || formula.getPeriodo() != null) && 
				 ! formula.getPeriodo().equals(periodo)))
				continue;
			
			// A formula without a parent id never matches, because idPai is a primitive here.
			if (formula.getIdPai() == null || formula.getIdPai().longValue() != idPai)
				continue;

			if (! formula.getDestino().getRegistro().
					getMetadadosRegistro().getId().equals(item.getTabela()))
				continue;
			
			if (! formula.getDestino().
					getCodigoDestino().equals(getCodigoDeItem(item)))
				continue;
			
			if (! formula.getDestino().
					getCampo().equalsIgnoreCase(item.getColuna()))
				continue;
				
			return formula;
		}
		
		return null;
	}

	/**
	 * Returns the raw first parameter, including any ":", "*" or "#" it contains.
	 */
	public static String getCodigoDeItem(Item item) {
		return ((Parametro) item.getParams().get(0)).getValor();
	}
	
	/**
	 * For example, a destination with table "M300_regras" and code "12" turns the message "x" into
	 * "M300_regras[12]:x".
	 */
	@Override
	public String obterMsgErroFormula(InterpretadorFormulaException e){
		// Prefixes the error with "table[code]:" when the formula and its destination are known.
		if(e.getFormula()!=null){
			// When there is a formula but no destination, the message is returned unchanged.
			String msg="";
			if(e.getFormula().getDestino()!=null){
				msg = e.getFormula().getDestino().getNomeTabela()+"[";
				msg+=e.getFormula().getDestino().getCodigoTabela()+"]:";
			}
			msg+=e.getMessage();
			return msg;
		}
		return e.getMessage();
	}
	
	/**
	 * Does nothing here, yet every collection method calls it before querying. Subclasses may add
	 * date parameters derived from the period and the 0000 record.
	 */
	protected void adicionarParametroDataPeriodo(String periodo,
			List<ParametroCampoValor> parametros, Registro reg0000,
			int Leiaute) throws ParseException {
	}
	/**
	 * Each getter returns the name of an EnumQueries entry that the DAO resolves to SQL; since
	 * they are protected, a subclass may override any of them to point a collection step at
	 * another query.
	 */
	protected String getQueryColetarFormulasHabilitacao() {
		return EnumQueries.COLETAR_FORMULAS_HABILITACAO.name();
	}
	protected String getQueryColetarFormulasTransporte() {
		return EnumQueries.COLETAR_FORMULAS_TRANSPORTE.name() ;
	}
	protected String getQueryColetarDestinosIntervaloUniversal() {
		return EnumQueries.COLETAR_DESTINOS_INTERVALO_UNIVERSAL.name();
	}
	protected String getQueryColetarDestinoNegacao() {
		return EnumQueries.COLETAR_DESTINOS_NEGACAO.name();
	}
	protected String getQueryColetarFormulashabilitacaoPorCodigo() {
		return EnumQueries.COLETAR_FORMULAS_HABILITACAO_POR_CODIGO.name();
	}
	protected String getQueryColetarFormulasTransportePorCodigo() {
		return EnumQueries.COLETAR_FORMULAS_TRANSPORTE_POR_CODIGO.name();
	}

	protected String getQueryColetarFormulasHabilitacaoPorIntervaloCodigo() {
		return EnumQueries.COLETAR_FORMULAS_HABILITACAO_POR_INTERVALO_CODIGO.name();
	}

	protected String getQueryColetarFormulasTransportePorIntervaloCodigo() {
		return EnumQueries.COLETAR_FORMULAS_TRANSPORTE_POR_INTERVALO_CODIGO.name();
	}

	protected String getQueryColetarDestinosIntervaloDefinido() {
		return EnumQueries.COLETAR_DESTINOS_INTERVALO_DEFINIDO.name();
	}
	protected String enumQueryColetarFormulasTransporteHabilitacaoPorId() {
		return EnumQueries.COLETAR_FORMULAS_TRANSPORTE_HABILITACAO_POR_ID.name();
	}
	protected String enumQueryColetarFormulasHabilitacaoPorId() {
		return EnumQueries.COLETAR_FORMULAS_HABILITACAO_POR_ID.name();
	}
	/**
	 * The four validation queries chosen by obterIdQuery.
	 */
	protected String getQueryColetarFormulasNaoHabilitacao() {
		return EnumQueries.COLETAR_FORMULAS_NAO_HABILITACAO.name();
	}
	protected String getQueryColetarFormulasPreenchimento() {
		return EnumQueries.COLETAR_FORMULAS_PREENCHIMENTO.name();
	}
	protected String getQueryColetarFormulasNaoHabilitacaoPorId() {
		return EnumQueries.COLETAR_FORMULAS_NAO_HABILITACAO_POR_ID.name();
	}
	protected String getQueryColetarFormulasPreenchimentoPorId() {
		return EnumQueries.COLETAR_FORMULAS_PREENCHIMENTO_POR_ID.name();
	}
	/**
	 * Period queries that obtePeriodos uses for negated, ranged and negated-range period
	 * selectors.
	 */
	protected String getQueryColetarPeriodosNegacao() {
		return EnumQueries.COLETAR_PERIODOS_NEGACAO.name();
	}
	protected String getQueryColetarPeriodosIntervaloDefinido() {
		return EnumQueries.COLETAR_PERIODOS_INTERVALO_DEFINIDO.name();
	}
	protected String getQueryColetarPeriodosNegacaoIntervaloDefinido() {
		return EnumQueries.COLETAR_PERIODOS_NEGACAO_INTERVALO_DEFINIDO.name();
	}
}
