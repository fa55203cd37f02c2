/*
 * Builds the SQL text for a formula item that adds up one column of a register table, and the
 * WHERE fragments that filter it by the item's parameters. montarSelect produces a SELECT SUM over
 * REG_<table>, signing each value by a debit/credit or _PL indicator when that applies.
 * montarColunaWhere turns one parameter into an equality, inequality, BETWEEN or NOT BETWEEN test
 * on one column. Decimal commas in stored values and in parameters are turned into dots before SQL
 * compares or adds them.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query;

import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Coluna;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.DadosUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

public class QueryItemTipoSoma extends MontadorQuery {

	public QueryItemTipoSoma(IPersistencia persistencia, DescritorEscrituracao descritor, String periodo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		super(persistencia, descritor, periodo, sessao, fabricaObjetos);
	}

	/**
	 * The column name is upper-cased first; with table X, column VL and no indicator the result is
	 * "SELECT SUM(REPLACE(REG_X.VL, ',', '.')) AS retorno FROM REG_X".
	 */
	@Override
	protected StringBuilder montarSelect(Item item) {
		StringBuilder sb = new StringBuilder("SELECT ");

		String coluna = item.getColuna().toUpperCase();
		String tabela = "REG_" + item.getTabela();
		sb.append("SUM(REPLACE(");

		// no balanço, o indicador de débito/crédito DEBE USAR O CAMPO <NOME_CAMPO>_PL
		// em outros registros, o indicador de débito/crédito DEBE USAR O CAMPO IND_<NOME_CAMPO>
		if (valorComIndicadorDebitoCredito(item) || coluna.endsWith("_PL")) {
			// Both the debit/credit case and the _PL case read the sign from the IND_ prefixed
			// column; the debit/credit check is tested first, so a column meeting both conditions
			// is compared with 'D'.
			sb.append("IF(").append(tabela).append(".").append("IND_").append(coluna);
			if (valorComIndicadorDebitoCredito(item)) {
				sb.append(" = 'D',");
			} else if (coluna.endsWith("_PL")) {
				sb.append(" = 'L',");
			}
			// The value counts as positive when the indicator matches and is negated otherwise,
			// giving for example IF(REG_X.IND_VL = 'D',REG_X.VL, ((-1)*REG_X.VL)).
			sb.append(tabela).append(".").append(coluna).append(", ((-1)*").append(tabela).append(".").append(coluna).append("))");
		} else {
			sb.append(tabela).append(".").append(coluna);
		}

		// Closes both REPLACE and SUM, so each value's comma is swapped for a dot before it is
		// added.
		sb.append(", ',', '.'))").append(" AS retorno FROM ");
		if (item.contemDolar()) {
			// se o registro do item for ascendente do registro de destino da fórmula, usa o registro de destino
			MetadadosRegistro metadadosRegistroItem = descritor.getMetadadosRegistro(item.getTabela());

			MetadadosRegistro metadadosRegistroDestino = item.getFormula().getDestino().getRegistro().getMetadadosRegistro();
			MetadadosRegistro metadadosRegistroCorrente = metadadosRegistroItem;

			if (metadadosRegistroItem.isAscendente(metadadosRegistroDestino)) {
				metadadosRegistroCorrente = metadadosRegistroDestino;
			}

			sb.append("REG_").append(metadadosRegistroCorrente.getId());
		} else {
			sb.append(tabela);
		}

		return sb;
	}

	@Override
	protected StringBuilder montarColunaWhere(Coluna col, Parametro parametro) throws InterpretadorFormulaException {
		String valPk = parametro.getValor();
		// Only the exact text "#" marks negation, turning BETWEEN into NOT BETWEEN and = into <>;
		// a null negation compares unequal to "#" and so means no negation.
		boolean isNegacao = "#".equals(parametro.getNegacao());
		String strIntervalo = isNegacao ? " NOT BETWEEN " : " BETWEEN ";
		String strIgualdade = isNegacao ? " <> " : " = ";
		StringBuilder sb = new StringBuilder();

		if (!col.isNumerico() && !col.isNumericoComSinal()) {
			// ******************************
			// COLUNA -> NÃO NUMÉRICA

			if (col.isData()) {
				// ******************************
				// COLUNA -> É DATA

				// Valida o formato da data.
				if (!valPk.contains(":") && (!DadosUtils.isLiteral(valPk) || !UtilDataInfra.isDataValidaFormatoBarraDDMMYYYY(valPk.replace("\"", "")))) {
					// A single date must be a quoted literal holding a valid dd/mm/yyyy date once
					// its quotes are removed; a value containing ":" skips this check and is
					// validated bound by bound below.
					final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_COLUNA_DATA_INVALIDA.getMensagem(), valPk, col.getNome());
					throw new InterpretadorFormulaException(msg_excecao);
				}

				// Valida intervalo de datas
				if (valPk.contains(":")) {
					String[] valores = obterValoresIntervalo(valPk);

					// The stored date is formatted as dd/mm/yyyy text and compared with the
					// literal bounds exactly as written.
					sb.append("DATE_FORMAT(").append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(",\"%d/%m/%Y\") ").append(strIntervalo);
					for (int i = 0; i < valores.length; i++) {
						if (!DadosUtils.isLiteral(valores[i]) || !UtilDataInfra.isDataValidaFormatoBarraDDMMYYYY(valores[i].replace("\"", ""))) {
							final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_COLUNA_DATA_INVALIDA.getMensagem(), valores[i], col.getNome());
							throw new InterpretadorFormulaException(msg_excecao);
						}
						sb.append(valores[i]);

						// " AND " follows only the first bound, so bounds a and b give "BETWEEN a
						// AND b".
						if (i == 0) { // Primeiro valor
							sb.append(" AND ");
						}
					}
				} else {
					sb.append("DATE_FORMAT(").append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(",\"%d/%m/%Y\") ").append(strIgualdade).append(valPk);
				}

			} else {
				// ******************************
				// COLUNA -> NÃO É DATA

				// Verifica se a PK é um intervalo.
				if (valPk.contains(":")) {
					String[] valores = obterValoresIntervalo(valPk);

					boolean isColunaCodigoTabDinamica = col.isTabelaDinamica() && col.getNome().equalsIgnoreCase("CODIGO");

					// The CODIGO column of a dynamic table, outside the balance register, is
					// compared as a DECIMAL(30,15) number, so its bounds lose their quotes and
					// take a dot: a quoted "1,10" becomes 1.10.
					if (isColunaCodigoTabDinamica && (!isRegBalanco(col.getTabela()))) {
						sb.append("CAST(").append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(" AS DECIMAL(30,15)) ").append(strIntervalo);
					} else {
						sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIntervalo);
					}

					for (int i = 0; i < valores.length; i++) {
						if (isColunaCodigoTabDinamica && (!isRegBalanco(col.getTabela()))) {
							sb.append(valores[i].replaceAll("\"", "").replaceAll(",", "."));
						} else {
							// Other bounds that DadosUtils.isLiteral rejects are wrapped in double
							// quotes so they compare as strings.
							if (!DadosUtils.isLiteral(valores[i])) {
								valores[i] = "\"" + valores[i] + "\"";
							}
							sb.append(valores[i]);
						}

						if (i == 0) // Primeiro valor
						{
							sb.append(" AND ");
						}
					}
				} else {
					if (!DadosUtils.isLiteral(valPk)) {
						valPk = "\"" + valPk + "\"";
					}

					sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIgualdade).append(valPk);
				}
			}
		} else {
			// ********************************************
			// COLUNA -> É NUMÉRICA OU NUMÉRICA COM SINAL

			// Não é permitido colocar aspas no parâmetro.
			if (valPk.contains("\"")) {
				// Numeric columns refuse any quote, because the value is placed into the SQL
				// unquoted.
				final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_TIPO_PARAMETRO_ITEM_NUMERICO_INVALIDO.getMensagem(), valPk, col.getNome());
				throw new InterpretadorFormulaException(msg_excecao);
			}

			// Verifica se a PK é um intervalo.
			if (valPk.contains(":")) {
				String[] valores = obterValoresIntervalo(valPk);

				sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIntervalo);
				for (int i = 0; i < valores.length; i++) {
					// Decimal commas become dots, so bounds "1,5" and "2" yield BETWEEN 1.5 AND 2.
					sb.append(valores[i].replaceAll(",", "."));

					if (i == 0) // Primeiro valor
					{
						sb.append(" AND ");
					}
				}
			} else {
				sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIgualdade).append(valPk.replaceAll(",", "."));
			}

		}

		return sb;
	}
}
