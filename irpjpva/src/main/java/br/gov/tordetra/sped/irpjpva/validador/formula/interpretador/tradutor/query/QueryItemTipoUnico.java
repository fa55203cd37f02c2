/*
 * Builds the SQL text that reads a single column value of a register table, without aggregation,
 * and the WHERE fragments that filter it. montarSelect selects the column, wrapping it in a
 * comma-to-dot REPLACE for decimal or signed numeric fields, or in a debit/credit or _PL sign
 * expression. Choosing the wrapper sets a type modifier on the register's field metadata from the
 * item's first parameter and clears it afterwards. montarColunaWhere accepts only plain equality,
 * with no negation and no ranges.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query;

import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Coluna;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.DadosUtils;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

public class QueryItemTipoUnico extends MontadorQuery {

	public QueryItemTipoUnico(IPersistencia persistencia, DescritorEscrituracao descritor, String periodo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		super(persistencia, descritor, periodo, sessao, fabricaObjetos);
	}

	@Override
	protected StringBuilder montarSelect(Item item) throws InterpretadorFormulaException {
		StringBuilder sb = new StringBuilder("SELECT ");

		String coluna = item.getColuna().toUpperCase();
		String tabela = "REG_" + item.getTabela();

		// Becomes true only when the column is wrapped in REPLACE, so the closing REPLACE
		// arguments are appended only then.
		boolean varchar = false;

		// no balanço, o indicador de débito/crédito DEBE USAR O CAMPO <NOME_CAMPO>_PL
		// em outros registros, o indicador de débito/crédito DEBE USAR O CAMPO IND_<NOME_CAMPO>
		if (!valorComIndicadorDebitoCredito(item) && !coluna.endsWith("_PL")) {
			// Se houver parâmetro, aplica ao campo o modificador de tipo obtido
			// a partir do primeiro parâmetro.
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(item.getTabela());
			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(coluna);

			// Only the first parameter's text feeds obterModificadorTipo; with no parameters the
			// field is checked with no modifier set here.
			if (item.getParams().size() > 0) {
				String codigo = ((Parametro) item.getParams().get(0)).getTexto();
				metadadosCampo.setModificadorTipo(UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia));
			}

			// This check runs while the first parameter's modifier is set: a NUMERICO field with
			// decimals above zero, or any NUMERICO_COM_SINAL field, gets REPLACE, while a NUMERICO
			// field with zero decimals is read as stored.
			EnumTipoCampo tipo = metadadosCampo.getTipo();
			if ((tipo.equals(EnumTipoCampo.NUMERICO) && metadadosCampo.getCasasDecimais() > 0) || tipo.equals(EnumTipoCampo.NUMERICO_COM_SINAL)) {
				varchar = true;
				sb.append("REPLACE(");
			}

			// limpa o modificadorTipo, que poderia interferir em outro item da mesma coluna.
			metadadosCampo.setModificadorTipo(null);

			// For table X and column VL with 2 decimals the result is "SELECT REPLACE(REG_X.VL,
			// ',', '.') AS retorno FROM REG_X"; with 0 decimals it is "SELECT REG_X.VL AS retorno
			// FROM REG_X".
			sb.append(tabela).append(".").append(coluna);
		} else {
			// Positive when IND_<column> is 'D' (debit/credit case, tested first) or 'L' (_PL
			// case), negated otherwise; no REPLACE is applied on this path.
			sb.append("IF(").append(tabela).append(".").append("IND_").append(coluna);
			if (valorComIndicadorDebitoCredito(item)) {
				sb.append(" = 'D',");
			} else if (coluna.endsWith("_PL")) {
				sb.append(" = 'L',");
			}
			sb.append(tabela).append(".").append(coluna).append(", ((-1)*").append(tabela).append(".").append(coluna).append("))");

		}

		if (varchar) {
			sb.append(", ',', '.')");
		}

		sb.append(" AS retorno FROM ");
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
		// Here ":" has no range meaning and the parameter's negation is never read; the whole
		// value is compared with =.
		String valPk = parametro.getValor();
		StringBuilder sb = new StringBuilder();

		if (!col.isNumerico() && !col.isNumericoComSinal()) {
			// ******************************
			// COLUNA -> NÃO NUMÉRICA

			if (col.isData()) {
				// ******************************
				// COLUNA -> É DATA

				// Valida o formato da data.
				if (!DadosUtils.isLiteral(valPk) || !UtilDataInfra.isDataValidaFormatoBarraDDMMYYYY(valPk.replace("\"", ""))) {
					// A date must be a quoted literal holding a valid dd/mm/yyyy date once its
					// quotes are removed.
					final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_COLUNA_DATA_INVALIDA.getMensagem(), valPk, col.getNome());
					throw new InterpretadorFormulaException(msg_excecao);
				}

				sb.append("DATE_FORMAT(").append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(",\"%d/%m/%Y\") = ").append(valPk);

			} else {
				// Values that DadosUtils.isLiteral rejects are wrapped in double quotes so they
				// compare as strings.
				if (!DadosUtils.isLiteral(valPk)) {
					valPk = "\"" + valPk + "\"";
				}

				sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(" = ").append(valPk);
			}
		} else {
			// ********************************************
			// COLUNA -> É NUMÉRICA OU NUMÉRICA COM SINAL

			// Não é permitido colocar aspas no parâmetro.
			if (valPk.contains("\"")) {
				// Quotes are refused because numeric values go into the SQL unquoted.
				final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_TIPO_PARAMETRO_ITEM_NUMERICO_INVALIDO.getMensagem(), valPk, col.getNome());
				throw new InterpretadorFormulaException(msg_excecao);
			}

			// A decimal comma becomes a dot, so "12,5" yields = 12.5.
			sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(" = ").append(valPk.replaceAll(",", "."));

		}

		return sb;
	}
}
