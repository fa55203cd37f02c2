/*
 * Builds SQL query text for formula items and stores it on each item's query object, leaving the
 * select list and the per-column predicates to subclasses through montarSelect and
 * montarColunaWhere. montarQueryItem is the entry point: it reads column metadata through the
 * LeitorColunas singleton, checks the item's key parameters against the table's primary key, and
 * chooses a simple, hierarchical or id-anchored builder from the item's level and its relation to
 * the formula's destination. Hierarchical queries join each table to its parent through ID_PAI =
 * ID. Where clauses pair key columns with parameters by position and treat "*" as an absent key.
 * The builders expect the query's column list to be set before they run.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Coluna;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.TradutorFormula;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;

public abstract class MontadorQuery {

	/**
	 * Record ids checked by isRegBalanco; matching is exact and case-sensitive.
	 */
	static final String[] regsBalanco = { "L100", "L300", "P100", "P150",
			"S100", "S150", "U100", "U150" };

	protected SessaoVep sessao;
	protected FabricaObjetosVep fabricaObjetos;
	protected IPersistencia persistencia;
	protected DescritorEscrituracao descritor;
	/**
	 * Appended as the last key parameter when a period-subordinate item omits exactly one key; if
	 * it is null or empty, that case fails.
	 */
	protected String periodo;

	protected MontadorQuery(IPersistencia persistencia,
			DescritorEscrituracao descritor, String periodo,
			SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		this.sessao = sessao;
		this.fabricaObjetos = fabricaObjetos;
		this.persistencia = persistencia;
		this.descritor = descritor;
		this.periodo = periodo;		
	}

	/**
	 * Subclasses render one key column compared with one parameter value; the where builders call
	 * it for every parameter that is not "*".
	 */
	protected abstract StringBuilder montarColunaWhere(Coluna col, Parametro param)
			throws InterpretadorFormulaException;

	/**
	 * Subclasses start the query text; each builder appends its joins and where clause onto the
	 * returned builder.
	 */
	protected abstract StringBuilder montarSelect(Item item)
			throws InterpretadorFormulaException;
	

	/**
	 * Passes an empty condition rather than null, since the builders call condicao.isEmpty()
	 * before appending it.
	 */
	public void montarQueryItem(Item item) throws InterpretadorFormulaException{
		montarQueryItem(item,""); 
	}


	/**
	 * Validates the item and writes the finished SQL through item.getQuery().setDescricao; each
	 * failed check throws InterpretadorFormulaException with a message naming the table, or the
	 * column and the table. The column list is set on the query before each builder runs because
	 * the builders read the key columns from it.
	 */
	public void montarQueryItem(Item item, String condicao) throws InterpretadorFormulaException {
		List<Coluna> colunasPk = null;

		// The singleton is re-initialised with this descriptor on every call, and obterNivel runs
		// before the branches below read item.getNivelTabela().
		LeitorColunas leitor = LeitorColunas.getSingleton();
		leitor.init(descritor);
		leitor.obterNivel(item);
		
		// Items containing a dollar skip the key-count checks and are always built hierarchically,
		// joined toward the formula's destination.
		if (item.contemDolar()) {
			TradutorFormula.validarDolar(item, descritor);
			item.getQuery().setColunasTabelas(leitor.obterColunas(item));
			item.getQuery().setDescricao(montarConsultaHierarquica(item, condicao).toString());
			return;
		}

		// Levels up to 2 need no joins. Parameters must be either none or exactly one per key
		// column, so a two-column key accepts 0 or 2 parameters but not 1 or 3.
		if (item.getNivelTabela() <= 2) {
			item.getQuery().setColunasTabelas(leitor.obterColunas(item));
			colunasPk = item.getQuery().getColunasPk();
			if ((item.getParams().size() != 0)
					&& (item.getParams().size() != colunasPk.size())) {
				String msg_excecao = String
						.format(MensagensSistema.MSG_ERRO_QTDE_PARAMETROS_CHAVE_TABELA
								.getMensagem(), item.getTabela());
				throw new InterpretadorFormulaException(msg_excecao);
			}
			// The column name is upper-cased before the lookup, so a formula may write it in any
			// case.
			if((item.getColuna() != null) && (!item.getQuery().getNomesColunas().contains(item.getColuna().toUpperCase()))){
				String msg_excecao = String
				.format(MensagensSistema.MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA
						.getMensagem(), item.getColuna(), item.getTabela());
				throw new InterpretadorFormulaException(msg_excecao);
			}
			item.getQuery().setDescricao(montarConsultaSimples(item, condicao).toString());
		} else {
			// Period-subordinate tables use the hierarchy columns and may omit one trailing key,
			// which is then filled from periodo.
			if(item.isSubordinadaPeriodo() && !item.isSubordinadaMes()) {
				
				item.getQuery().setColunasTabelas(leitor.obterColunasHierarquia(item));
				
				if((item.getColuna() != null) && (!item.getQuery().getNomesColunas().contains(item.getColuna().toUpperCase()))){
					String msg_excecao = String
					.format(MensagensSistema.MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA
							.getMensagem(), item.getColuna(), item.getTabela());
					throw new InterpretadorFormulaException(msg_excecao);
				}
				
				colunasPk = item.getQuery().getColunasPk();
				
				int qtdPksItem = item.getParams().size();
				
				// With a three-column key, 0 or 1 parameter fails here, 2 gets the period appended
				// as the third, 3 is used as is, and 4 or more fails with the larger-than-key
				// message.
				if(qtdPksItem < colunasPk.size() - 1) {
					String msg_excecao = String
					.format(MensagensSistema.MSG_ERRO_QTDE_PARAMETROS_CHAVE_TABELA
							.getMensagem(), item.getTabela());
					throw new InterpretadorFormulaException(msg_excecao);
				}
				else {
					if(qtdPksItem == colunasPk.size() - 1) {
						if((periodo == null) || (periodo.isEmpty())) {
							String msg_excecao = String
							.format(MensagensSistema.MSG_ERRO_PERIODO_NAO_INFORMADO_AO_INTERPRETADOR
									.getMensagem(), item.getTabela());
							throw new InterpretadorFormulaException(msg_excecao);
						}
						// The period goes last so that montarClausulaWhere pairs it with the final
						// key column.
						item.getParams().add(new Parametro(this.periodo));
						item.getQuery().setDescricao(montarConsultaHierarquica(item, condicao).toString());
					}
					else {						
						if(qtdPksItem == colunasPk.size()) {
							item.getQuery().setDescricao(montarConsultaHierarquica(item, condicao).toString());
						}
						else {
							String msg_excecao = String
							.format(MensagensSistema.MSG_ERRO_QTDE_PARAMETROS_MAIOR_CHAVE_TABELA
									.getMensagem(), item.getTabela());
							throw new InterpretadorFormulaException(msg_excecao);
						}
					}
				}			
			} else {	
				// When the item reads its own destination table, the query is anchored by record
				// ids through montarConsultaHierarquicaPorId instead of by a level-by-level join.
				if(item.isTabelaIgualDestino()){
					item.getQuery().setColunasTabelas(leitor.obterColunas(item));	
					if((item.getColuna() != null) && (!item.getQuery().getNomesColunas().contains(item.getColuna().toUpperCase()))){
						String msg_excecao = String
						.format(MensagensSistema.MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA
								.getMensagem(), item.getColuna(), item.getTabela());
						throw new InterpretadorFormulaException(msg_excecao);
					}
					item.getQuery().setDescricao(montarConsultaHierarquicaPorId(item, condicao).toString());	
					// Set again because montarConsultaHierarquicaPorId replaces the column list
					// with each ancestor table's columns while it works.
					item.getQuery().setColunasTabelas(leitor.obterColunas(item));
				} else {
					item.getQuery().setColunasTabelas(leitor.obterColunasHierarquia(item));
					
					if((item.getColuna() != null) && (!item.getQuery().getNomesColunas().contains(item.getColuna().toUpperCase()))){
						String msg_excecao = String
						.format(MensagensSistema.MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA
								.getMensagem(), item.getColuna(), item.getTabela());
						throw new InterpretadorFormulaException(msg_excecao);
					}
					
					// Same none-or-all rule as for levels up to 2, but counted against the
					// hierarchy key columns.
					if ((item.getParams().size() != 0)
					&& (item.getParams().size() != item.getQuery().getColunasPk().size())) {
						String msg_excecao = String
						.format(MensagensSistema.MSG_ERRO_QTDE_PARAMETROS_CHAVE_TABELA
								.getMensagem(), item.getTabela());
						throw new InterpretadorFormulaException(msg_excecao);
					}
					item.getQuery().setDescricao(montarConsultaHierarquica(item, condicao).toString());
				}
			}			
		}	
	}
	
	/**
	 * Climbs from the destination record's table toward its ancestors, taking parameters from the
	 * front as the keys of each level. While more parameters remain than the keys counted so far,
	 * it joins the parent and adds that level's key predicates. At the level where the counts
	 * match, it adds the last keys and pins that level to its stored parent id. Example: a level-3
	 * table and its level-2 parent, one key column each, params [x,y]: level 3 (count 1) joins
	 * level 2 and uses x; level 2 (count 2) uses y, adds REG_<level 2>.ID_PAI = its parent id and
	 * stops.
	 */
	protected StringBuilder montarConsultaHierarquicaPorId(Item item, String condicao)
			throws InterpretadorFormulaException {
		Map<Integer, LinhaTabelaHierarquiaIds> tabelaIds = montarHierarquiaCompletaIds(item);
		StringBuilder sb = montarSelect(item);
		StringBuilder sbJoin = new StringBuilder();
		// Starting with 1=1 lets every later predicate be added with a leading AND.
		StringBuilder sbWhere = new StringBuilder(" WHERE 1=1");
		StringBuilder sbWhereId = new StringBuilder();
		
		int qtdPksInformada = item.getParams().size();
		Parametro[] parametrosPk;
		Object[] chavesItem = item.getParams().toArray();
		
		for(Map.Entry<Integer, LinhaTabelaHierarquiaIds> entry : tabelaIds.entrySet()) {  
			LinhaTabelaHierarquiaIds linha = entry.getValue(); 
			// With fewer parameters than the keys needed up to this level, dollar items skip the
			// level and all other items fail.
			if(qtdPksInformada < linha.getQtdChavesAte()) {
				if(!item.contemDolar()) {
					String msg_excecao = String.format(MensagensSistema.MSG_ERRO_QTDE_PARAMETROS_CHAVE_TABELA.getMensagem(),
							linha.getRegistro());
					throw new InterpretadorFormulaException(msg_excecao);
				}
				else {
					continue;
				}
			}
			
			String[] chave = linha.getChave();
			// A level without key columns adds no predicate but still joins or anchors.
			int tamanhoChave = chave == null ? 0 : chave.length;
			if(qtdPksInformada > linha.getQtdChavesAte()) {
				MetadadosRegistro metadadosCorrente = descritor.getMetadadosRegistro(linha.getRegistro());
				MetadadosRegistro metadadosPai = metadadosCorrente.getMetadadosRegistroPai();
				sbJoin.append(" JOIN ");
				sbJoin.append("REG_").append(metadadosPai.getId()).append(" ON ");
				sbJoin.append("REG_").append(metadadosCorrente.getId()).append(".ID_PAI = ");
				sbJoin.append("REG_").append(metadadosPai.getId()).append(".ID ");
				if(tamanhoChave > 0) {
					parametrosPk = new Parametro[tamanhoChave];
					for(int i = 0; i < tamanhoChave;i++) {
						// Each key value is taken from the front and then that slot is removed, so
						// with two keys and params [a,b,c] this takes a and b, leaving c.
						parametrosPk[i] = (Parametro)chavesItem[0];
						chavesItem = ArrayUtils.remove(chavesItem, 0);
					}
					// Replaces the item's column list with this level's columns; montarQueryItem
					// restores the item's own list afterward.
					item.getQuery().setColunasTabelas(LeitorColunas.getSingleton().obterColunas(linha.getRegistro()));
					sbWhere.append(" AND ").append(montarClausulaWherePorTabela(linha.getRegistro(), parametrosPk, condicao));	
				}
				continue;
			}
			else {
				if(tamanhoChave > 0) {
					parametrosPk = new Parametro[tamanhoChave];
					for(int i = 0; i < tamanhoChave;i++) {
						parametrosPk[i] = (Parametro)chavesItem[0];
						chavesItem = ArrayUtils.remove(chavesItem, 0);
					}
					item.getQuery().setColunasTabelas(LeitorColunas.getSingleton().obterColunas(linha.getRegistro()));
					sbWhere.append(" AND ").append(montarClausulaWherePorTabela(linha.getRegistro(), parametrosPk, condicao));	
				}
				sbWhereId.append(" AND REG_").append(linha.getRegistro()).append(".ID_PAI = ").append(linha.getIdPai());
				break;
			}
		}
		
		// The pieces go in this order: joins, key predicates, the parent-id anchor, then the
		// caller's condition.
		sb.append(sbJoin).append(sbWhere).append(sbWhereId);
		
		if (!condicao.isEmpty()) {
			sb.append(" AND ").append(condicao);
		}
		
		return sb;
	}
	
	/**
	 * Pairs each key column of the table with the parameter at the same position, skips "*" values
	 * and joins the rest with AND. An empty parameter array, or one in which every value is "*",
	 * yields 1=1, so the caller's " AND " is always followed by a predicate. Example: key [A,B]
	 * with params ["*","5"] gives only the predicate for B.
	 */
	private StringBuilder montarClausulaWherePorTabela(String tabela, Parametro[] paramsPk, String condicao) 
					throws InterpretadorFormulaException {
		StringBuilder sb = new StringBuilder();
		Object[] colunasPkArray = LeitorColunas.getSingleton().obterColunasPK(tabela).toArray();
		
		if(paramsPk.length == 0) {
			sb.append("1=1");
			return sb;
		}
		
		int qtdTokenAusenteWhere = 0;
		boolean primeiroValorPk = true;
		
		for (int i = 0; i < colunasPkArray.length; i++) {
			Coluna col = (Coluna) colunasPkArray[i];
			Parametro param = paramsPk[i];
			String valPk = param.getValor();

			if (valPk.equals("*")) {
				qtdTokenAusenteWhere++;
			} else {
				if (!primeiroValorPk) {
					sb.append(" AND ");
				}
				primeiroValorPk = false;
				sb.append(montarColunaWhere(col, param));
			}
		}
		
		if ((qtdTokenAusenteWhere == colunasPkArray.length)) {
			sb.append("1=1");
		}
		
		return sb;
		
	}

	/**
	 * Used for tables at level 2 or below that number, which need no joins: the select, then WHERE
	 * with the item's key predicates.
	 */
	protected StringBuilder montarConsultaSimples(Item item, String condicao)
			throws InterpretadorFormulaException {
		StringBuilder sb = montarSelect(item);
		sb.append(" WHERE ").append(montarClausulaWhere(item, condicao));
		return sb;
	}

	/**
	 * Same as the simple form, with the join chain placed between the select and the WHERE.
	 */
	protected StringBuilder montarConsultaHierarquica(Item item,
			String condicao) throws InterpretadorFormulaException {
		StringBuilder sb = montarSelect(item);
		sb.append(montarJoin(item));
		sb.append(" WHERE ").append(montarClausulaWhere(item, condicao));
		return sb;
	}

	/**
	 * Walks up from the item's table, joining each parent through ID_PAI = ID, and stops once the
	 * current table is at level 2. Example: a level-4 table gets joins to its level-3 and level-2
	 * ancestors.
	 */
	protected StringBuilder montarJoin(Item item) {
		if (item.contemDolar()) {
			return montarJoinDolar(item);
		}
		StringBuilder sb = new StringBuilder();
		MetadadosRegistro metadadosCorrente = descritor
				.getMetadadosRegistro(item.getTabela());
		MetadadosRegistro metadadosPai;
		while (metadadosCorrente.getNivel() > 2) {
			metadadosPai = metadadosCorrente.getMetadadosRegistroPai();
			sb.append(" JOIN ");
			sb.append("REG_").append(metadadosPai.getId()).append(" ON ");
			sb.append("REG_").append(metadadosCorrente.getId()).append(
					".ID_PAI = ");
			sb.append("REG_").append(metadadosPai.getId()).append(".ID ");
			metadadosCorrente = metadadosPai;
		}
		return sb;
	}

	/**
	 * Joins the path between the item's table and the destination record's table. When
	 * isAscendente holds for the item's table against the destination, start and target are
	 * swapped so the climb begins at the destination's table. The loop then follows parents until
	 * it reaches the other table's id.
	 */
	private StringBuilder montarJoinDolar(Item item) {
		StringBuilder sb = new StringBuilder();
		MetadadosRegistro metadadosCorrente = descritor
		.getMetadadosRegistro(item.getTabela());
		MetadadosRegistro metadadosAlvo = item
		.getFormula().getDestino().getRegistro()
		.getMetadadosRegistro();
		if (metadadosCorrente.isAscendente(metadadosAlvo)) {
			metadadosAlvo = metadadosCorrente;
			metadadosCorrente = item.getFormula().getDestino().getRegistro()
			.getMetadadosRegistro();
		}
		MetadadosRegistro metadadosPai;
		while (metadadosCorrente.getId() != metadadosAlvo.getId()) {
			metadadosPai = metadadosCorrente.getMetadadosRegistroPai();
			sb.append(" JOIN ");
			sb.append("REG_").append(metadadosPai.getId()).append(" ON ");
			sb.append("REG_").append(metadadosCorrente.getId()).append(
					".ID_PAI = ");
			sb.append("REG_").append(metadadosPai.getId()).append(".ID ");
			metadadosCorrente = metadadosPai;
		}
		return sb;
	}

	/**
	 * Builds the WHERE body from the item's key parameters in column order, skipping "*" and
	 * separating the parts with AND. With no parameters, or with all of them "*", it keeps only
	 * rows that share the destination record's parent when the item's table is the destination's
	 * table or isAscendente holds for the destination against it; otherwise it writes 1=1. The
	 * caller's condition, when not empty, goes last.
	 */
	protected StringBuilder montarClausulaWhere(Item item, String condicao)
			throws InterpretadorFormulaException {
		StringBuilder sb = new StringBuilder();
		boolean primeiroValor = true;
		int i;

		// For dollar items the destination-id predicate comes first, and with exactly one
		// parameter nothing else is added.
		if (item.contemDolar()) {
			sb.append(montarClausulaWhereDolar(item, condicao));
			primeiroValor = false;
			if (item.getParams().toArray().length == 1) {
				return sb;
			}
		}

		Object[] colunasPkArray = item.getQuery().getColunasPk().toArray();
		Object[] paramsItem = item.getParams().toArray();


		MetadadosRegistro metadadosItem = descritor.getMetadadosRegistro(item
				.getTabela());
		DestinoFormula destino = item.getFormula().getDestino();
		// Without a destination, the fallback below is always 1=1.
		MetadadosRegistro metadadosDestino = destino == null ? null
				: destino.getRegistro().getMetadadosRegistro();

		if (paramsItem.length == 0) {
			if (!primeiroValor) {
				sb.append(" AND ");
			}
			if ((metadadosDestino != null)
					&& (metadadosItem.getId().equals(metadadosDestino.getId()) || metadadosDestino
							.isAscendente(metadadosItem))) {
				sb.append("REG_");
				sb.append(metadadosDestino.getId());
				sb.append(".ID_PAI=");
				sb.append(item.getFormula().getDestino().getRegistro()
						.getIdPai());
			} else {
				sb.append("1=1");
			}
			primeiroValor = false;
			if (!condicao.isEmpty()) {
				sb.append(" AND ").append(condicao);
			}
			return sb;
		}

		int qtdTokenAusenteWhere = 0;

		// Parameters are matched to key columns by position, so paramsItem must hold at least as
		// many entries as colunasPkArray; montarQueryItem checks the count on its non-dollar
		// paths.
		for (i = 0; i < colunasPkArray.length; i++) {
			Coluna col = (Coluna) colunasPkArray[i];
			Parametro param = (Parametro) paramsItem[i];
			String valPk = param.getValor();

			if (valPk.equals("*")) {
				qtdTokenAusenteWhere++;
			} else {
				if (!primeiroValor) {
					sb.append(" AND ");
				}
				sb.append(montarColunaWhere(col, param));
				primeiroValor = false;
			}
		}

		// The qtdTokenAusenteWhere > 0 test keeps an empty key list from triggering the fallback.
		if ((qtdTokenAusenteWhere == colunasPkArray.length)
				&& (qtdTokenAusenteWhere > 0)) {
			if (!primeiroValor) {
				sb.append(" AND ");
			}
			if ((metadadosDestino != null)
					&& (metadadosItem.getId().equals(metadadosDestino.getId()) || metadadosDestino
							.isAscendente(metadadosItem))) {
				sb.append("REG_");
				sb.append(metadadosDestino.getId());
				sb.append(".ID_PAI=");
				sb.append(item.getFormula().getDestino().getRegistro()
						.getIdPai());
			} else {
				sb.append("1=1");
			}
			primeiroValor = false;
		}

		if (!condicao.isEmpty()) {
			if (!primeiroValor) {
				sb.append(" AND ");
			}
			sb.append(condicao);
			primeiroValor = false;
		}
		return sb;
	}

	/**
	 * Pins the query to the destination record by its id, as REG_<destination table>.ID =
	 * <destination record id>, then adds the condition if there is one.
	 */
	protected StringBuilder montarClausulaWhereDolar(Item item, String condicao)
			throws InterpretadorFormulaException {
		StringBuilder sb = new StringBuilder();

		sb.append("REG_");
		sb.append(item.getFormula().getDestino().getRegistro()
				.getMetadadosRegistro().getId());
		sb.append(".ID = ");
		sb.append(item.getFormula().getDestino().getIdRegistro());

		if (!condicao.isEmpty()) {
			sb.append(" AND ").append(condicao);
		}
		return sb;
	}

	/**
	 * Returns true when the item's table has a field named IND_ followed by the item's column, so
	 * column VL_X looks up IND_VL_X. Tables C050 and J050 always give false.
	 */
	protected boolean valorComIndicadorDebitoCredito(Item item) {

		String idRegistro = item.getTabela();
		MetadadosRegistro metadadosRegistro = descritor
				.getMetadadosRegistro(idRegistro);
		String idCampoIndicador = "IND_" + item.getColuna();
		MetadadosCampo metadadosCampo = metadadosRegistro
				.getMetadadosCampo(idCampoIndicador);

		if ((metadadosCampo != null)
				&& (!metadadosRegistro.getId().equals("C050"))
				&& (!metadadosRegistro.getId().equals("J050"))) {
			return true;
		}
		return false;
	}

	/**
	 * Splits a "low:high" string at the colon into a two-slot array, so "10:20" gives ["10","20"].
	 * The first nextToken(":") switches the delimiter from whitespace to the colon, so spaces stay
	 * inside the values. A string without a colon leaves the second slot null, and the array has
	 * room for only two parts.
	 */
	public static String[] obterValoresIntervalo(String str) {
		String[] retornoList = new String[2];
		StringTokenizer st = new StringTokenizer(str);
		int i = 0;
		while (st.hasMoreTokens()) {
			retornoList[i++] = st.nextToken(":");
		}
		return retornoList;
	}

	/**
	 * Linear, case-sensitive match against regsBalanco.
	 */
	protected boolean isRegBalanco(String tabela) {
		for (int i = 0; i < regsBalanco.length; i++) {
			if (tabela.equals(regsBalanco[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds one row per level, from the item's table up to level 2, in a map whose reversed
	 * comparator makes iteration visit the deepest level first. Each row keeps the running total
	 * of key columns from the item's table up to that level, plus the ids of the record on that
	 * path. Example: an item table at level 3 with one key column and a level-2 parent with two
	 * gives rows 3 (total 1) and 2 (total 3).
	 */
	private Map<Integer,LinhaTabelaHierarquiaIds> montarHierarquiaCompletaIds(Item item){
		Map<Integer,LinhaTabelaHierarquiaIds> tabelaIds = new TreeMap<Integer, 
				LinhaTabelaHierarquiaIds>(new Comparator<Integer>() {
					@Override
					public int compare(Integer i1, Integer i2) {
						if (i1.intValue() > i2.intValue()) {
							return -1;
						} else {
							if (i1.intValue() < i2.intValue()) {
								return 1;
							}
						}
						return 0;
					}
				});

		MetadadosRegistro metadadosPai;
		
		String tabela = item.getTabela();
		Long id = item.getFormula().getDestino().getIdRegistro();
		Long idPai = item.getFormula().getDestino().getIdPaiRegistro();
		MetadadosRegistro metadadosCorrente = descritor
				.getMetadadosRegistro(tabela);
		
		int qtdChavesAteNivel = 0;
		// After the level-2 row, the lookup below still reads the level-1 record before this
		// condition ends the climb.
		while (metadadosCorrente.getNivel() >= 2) {
			metadadosPai = metadadosCorrente.getMetadadosRegistroPai();
			qtdChavesAteNivel += metadadosCorrente.getChave() != null ? metadadosCorrente.getChave().length : 0;
			LinhaTabelaHierarquiaIds linha = new LinhaTabelaHierarquiaIds(
					metadadosCorrente.getNivel(),
					metadadosCorrente.getId(),
					metadadosCorrente.getChave(),
					qtdChavesAteNivel,
					id,
					idPai);
			
			tabelaIds.put(metadadosCorrente.getNivel(),linha);

			metadadosCorrente = metadadosPai;
			
			// The parent's id becomes the id of the next row, and that row's own parent id is
			// fetched below by reading the record with this ID; a missing record gives 1.
			id = idPai;
			
			try {
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				filtros.add(new FiltroCampoValorComparador(
						EnumVepCamposEstruturais.ID.getNomeCampo(), String.valueOf(id),
						EnumComparadores.IGUAL));
				IIteradorRegistro iterador = persistencia
						.getRegistroDAO().selecionar(metadadosCorrente, filtros);
				Registro regCorrente = (Registro) iterador.next();
				idPai = regCorrente != null ? regCorrente.getIdPai().longValue() : 1L;
				iterador.fechar();
			} catch(Exception e) {
				String msg_excecao = String.format(MensagensSistema.MSG_ERRO_EXECUCAO_SQL.getMensagem(),e.getMessage());
				throw new InterpretadorFormulaException(msg_excecao);
			}
		}
		return tabelaIds;
	}
	
	/**
	 * One level of the destination's ancestry, as built by montarHierarquiaCompletaIds; nivel and
	 * id appear only in toString.
	 */
	private class LinhaTabelaHierarquiaIds {
		private int nivel;
		private String registro;
		private String[] nomesCamposPk;
		private int qtdChavesAte;
		private long id;
		private long idPai;
		
		public LinhaTabelaHierarquiaIds(int nivel, String registro, String[] nomesCamposPk, int qtdChavesAte, long id, long idPai) {
			super();
			this.nivel = nivel;
			this.registro = registro;
			this.nomesCamposPk = nomesCamposPk;
			this.qtdChavesAte = qtdChavesAte;
			this.id = id;
			this.idPai = idPai;
		}

		public String getRegistro() {
			return registro;
		}
		
		public String[] getChave() {
			return nomesCamposPk;
		}
		
		public int getQtdChavesAte() {
			return qtdChavesAte;
		}

		public long getIdPai() {
			return idPai;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("LinhaTabelaHierarquiaIds [nivel=").append(nivel)
					.append(", registro=").append(registro)
					.append(", nomesCamposPk=")
					.append(Arrays.toString(nomesCamposPk))
					.append(", qtdChavesAte=").append(qtdChavesAte).append(
							", id=").append(id).append(", idPai=").append(
							idPai).append("]");
			return builder.toString();
		}

		
	}
	
	/**
	 * Sets the item's column list and stores the bare column reference reg_<table>.<column> as its
	 * query text, with no key or column checks. Its prefix is the lowercase reg_, unlike the REG_
	 * used by the builders.
	 */
	public void montarCondicao(Item item){
		LeitorColunas leitor = LeitorColunas.getSingleton();
		leitor.init(descritor);
		leitor.obterNivel(item);
		
		item.getQuery().setColunasTabelas(leitor.obterColunas(item));
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("reg_").append(item.getTabela()).append(".").append(item.getColuna());
		
		item.getQuery().setDescricao(sb.toString());
	}
}
