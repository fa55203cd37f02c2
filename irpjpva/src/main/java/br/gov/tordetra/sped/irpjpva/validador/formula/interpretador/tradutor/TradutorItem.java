/*
 * Turns a formula item into the literal value that replaces it in a formula, and stores that value
 * on the item's query. traduzir first tries to read the value straight from the destination record
 * the formula is evaluated for. For items with '@' it instead builds a condition through the query
 * builder. Only when these give an empty string does it build and run SQL through ExecutorQuery
 * and format the single result. Numbers come back as bare decimal text and other values wrapped in
 * double quotes.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.infra.log.LoggerComponente;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.ExecutorQuery;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.MontadorQuery;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.QueryItemTipoUnico;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class TradutorItem implements ITradutorItem {
	private MontadorQuery montadorQuery;
	private ExecutorQuery executorQuery;
	private DescritorEscrituracao descritor;
	private IPersistencia persistencia;
	private SessaoVep sessao;
	private FabricaObjetosVep fabricaObjetos;

	public TradutorItem(IPersistencia persistencia, DescritorEscrituracao descritor, String periodo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		// The query builder is bound to the period given here, so one translator serves one
		// period.
		this.montadorQuery = new QueryItemTipoUnico(persistencia, descritor, periodo, sessao, fabricaObjetos);
		this.executorQuery = new ExecutorQuery(persistencia);
		this.descritor = descritor;
		this.persistencia = persistencia;
		this.sessao = sessao;
		this.fabricaObjetos = fabricaObjetos;
	}

	/**
	 * @see br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.ITradutorItem#traduzir(br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item)
	 */
	@Override
	public void traduzir(Item item) throws InterpretadorFormulaException {
		// An item with no column reads VALOR; both the destination lookup and the field metadata
		// lookup below use this name.
		if ((item.getColuna() == null) || item.getColuna().isEmpty()) {
			item.setColuna("VALOR");
		}

		String retorno = "";
		// Obtendo o metadado referente a tabela do item
		String nomeRegistro = item.getTabela().substring(0, 4);
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(nomeRegistro);

		// For X375 items the parent X370 record is kept in the session under RegistroX370. It is
		// reloaded by ID only when it is absent or belongs to a different parent than the
		// destination's.
		if (nomeRegistro.equals("X375")) {
			Registro regX370 = (Registro) sessao.getObjetoNaSessao("RegistroX370");

			if ((regX370 == null) || (regX370.getId() != item.getFormula().getDestino().getIdPaiRegistro())) {
				List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
				String id = String.valueOf(item.getFormula().getDestino().getIdPaiRegistro());

				parametros.add(new FiltroCampoValorComparador("ID", id, EnumComparadores.IGUAL));
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("X370"), parametros);
				sessao.putObjetoNaSessao("RegistroX370", registro);
			}
		}

		Map<String, String[]> outros = metadadosRegistro.getOutros();

		// Records marked dynamic of type GERAL get an implicit "$" parameter when the item has
		// none, so they are resolved against the destination record like a "$" item.
		if ((outros != null) && (outros.size() > 0)) {
			String[] dinamico = outros.get("dinamico");

			if (dinamico != null) {
				EnumTipoRegistroDinamico t = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(dinamico[0]);
				if (t.equals(EnumTipoRegistroDinamico.GERAL)) {
					if ((item.getParams() == null) || (item.getParams().size() == 0)) {
						Parametro parametro = new Parametro("$");
						parametro.setTexto("$");
						item.setParams(Arrays.asList(parametro));
					}
				}
			}
		}

		// With '@', the condition description is itself the result; '$' items and plain items both
		// try the destination record first.
		if (item.contemArroba()) {
			TradutorFormula.validarArroba(item, item.getFuncaoTipoItem(), descritor);

			montadorQuery.montarCondicao(item);
			retorno = item.getQuery().getDescricao();
		}
		else if (item.contemDolar()) {
			retorno = obterValorItemAPartirDeDestino(item, descritor, persistencia, sessao, fabricaObjetos);
		}
		else {
			retorno = obterValorItemAPartirDeDestino(item, descritor, persistencia, sessao, fabricaObjetos);
		}

		// An empty result means the destination could not supply the value, so it is fetched from
		// the database.
		if (retorno.isEmpty()) {
			montadorQuery.montarQueryItem(item);

			metadadosRegistro = descritor.getMetadadosRegistro(item.getTabela());

			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(item.getColuna());

			// The first parameter's text picks a type modifier on the shared field metadata;
			// formatting below depends on it, and it is cleared afterwards.
			if (item.getParams().size() > 0) {
				String codigo = item.getParams().get(0).getTexto();
				metadadosCampo.setModificadorTipo(UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao,
						fabricaObjetos, persistencia));
			}

			retorno = executorQuery.executarCmdSql(item.getQuery().getDescricao());

			// Variable-length numeric and signed numeric values become decimal text; externally
			// defined dates are converted from the SPED form and quoted; anything else is quoted
			// as text.
			if (((EnumTipoCampo.NUMERICO.equals(metadadosCampo.getTipo()) && (metadadosCampo.isTamanhoFixo() == false)) || EnumTipoCampo.NUMERICO_COM_SINAL
					.equals(metadadosCampo.getTipo()))) {
				retorno = obterValorRetorno(item, retorno, descritor);
			} else if (EnumTipoCampo.DATA.equals(metadadosCampo.getTipo()) && metadadosCampo.isDefinicaoExterna()) {
				retorno = "\"" + UtilData.converterDataSped2Date(retorno).toString() + "\"";
			} else {
				retorno = "\"" + retorno + "\"";
			}

			// Clearing the modifier stops it affecting later users of the same metadata object.
			metadadosCampo.setModificadorTipo(null);
		}

		item.getQuery().setValor(retorno);
	}

	/**
	 * Same as the overload below with vazioZero true, so numeric values are converted directly.
	 */
	public static String obterValorItemAPartirDeDestino(Item item, DescritorEscrituracao descritor, IPersistencia persistencia, SessaoVep sessao,
			FabricaObjetosVep fabricaObjetos) {
		return obterValorItemAPartirDeDestino(item, descritor, true, persistencia, sessao, fabricaObjetos);
	}

	/**
	 * Returns "" whenever the destination cannot supply the value, which traduzir treats as "query
	 * the database". A value is read only with a destination, exactly one parameter, an item table
	 * equal to the destination record's metadata ID, and a parameter that equals the destination
	 * code once double quotes are removed, or is "$". For example, a parameter "\"123\"" matches
	 * destination code 123.
	 */
	public static String obterValorItemAPartirDeDestino(Item item, DescritorEscrituracao descritor, boolean vazioZero, IPersistencia persistencia,
			SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		boolean mesmaTabelaColunaChave;

		if (item.contemDolar())
			TradutorFormula.validarDolar(item, descritor);

		String retorno = "";
		String valor = "";

		DestinoFormula destino = item.getFormula().getDestino();

		if ((destino == null) || item.getParams().isEmpty() || (item.getParams().size() > 1)) {
			return retorno;
		}

		String chaveDestino = destino.getCodigoDestino();
		Parametro paramItem = item.getParams().get(0);

		Registro registro = destino.getRegistro();
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		mesmaTabelaColunaChave = (item.getTabela().equals(metadadosRegistro.getId()) && (paramItem != null) && (paramItem.getTexto().replace("\"", "")
				.equals(chaveDestino) || paramItem.getTexto().equals("$")));

		if (!mesmaTabelaColunaChave) {
			return retorno;
		}

		String coluna = item.getColuna();

		if (coluna.isEmpty())
			return retorno;

		// A column missing from the record, or a null field value, leaves the result empty.
		Campo campoColuna = registro.getCampo(coluna);

		if (campoColuna != null) {
			valor = campoColuna.getValor();

			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(coluna);

			if (item.getParams().size() > 0) {
				String codigo = item.getParams().get(0).getTexto();
				metadadosCampo.setModificadorTipo(UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao,
						fabricaObjetos, persistencia));
			}

			EnumTipoCampo tipo = metadadosCampo.getTipo();

			if (valor != null) {
				// Since && binds tighter than ||, signed numbers qualify whatever their decimal
				// places. Without vazioZero, obterValorRetorno may return "" for an empty value in
				// a GERAL dynamic record.
				if (tipo.equals(EnumTipoCampo.NUMERICO) && (metadadosCampo.getCasasDecimais() > 0) || tipo.equals(EnumTipoCampo.NUMERICO_COM_SINAL)) {
					if (vazioZero) {
						retorno = UtilString.converteToBigDecimal(valor).toString();
					} else {
						retorno = obterValorRetorno(item, valor, descritor);
					}
				} else if (tipo.equals(EnumTipoCampo.DATA) && UtilDataInfra.isDataValidaFormatoDDMMYYYY(valor)) {
					retorno = "\"" + UtilData.converterDataSped2Date(valor).toString() + "\"";
				} else {
					retorno = "\"" + valor + "\"";
				}
			}

			metadadosCampo.setModificadorTipo(null);
		}

		return retorno;
	}

	/**
	 * Empty values in GERAL dynamic records stay empty instead of failing conversion. Conversion
	 * errors are logged as SEVERE and rethrown unchecked, naming the value, table and column.
	 */
	private static String obterValorRetorno(Item item, String valor, DescritorEscrituracao descritor) {
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(item.getTabela().substring(0, 4));
		if (metadadosRegistro != null) {
			Map<String, String[]> outros = metadadosRegistro.getOutros();
			if ((outros != null) && (outros.size() > 0)) {
				String[] dinamico = outros.get("dinamico");

				if (dinamico != null) {
					EnumTipoRegistroDinamico t = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(dinamico[0]);
					if (t.equals(EnumTipoRegistroDinamico.GERAL) && valor.isEmpty())
						return "";
				}
			}
		}

		String retorno = valor;
		try {
			retorno = UtilString.converteToBigDecimal(valor).toString();
		} catch (Exception e) {
			String msg = "Erro na conversão de Valor Numérico (" + valor + ") para o item " + item.getTabela() + "." + item.getColuna();
			LoggerComponente.getLogger().log(Level.SEVERE, msg, e);
			throw new ExcecaoErroSistema(msg, e);
		}
		return retorno;
	}
}
