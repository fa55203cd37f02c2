/*
 * Checks, and can also rewrite, eight monetary fields of a record type, one field at a time,
 * through a parameterised query. validarRegistro and gerarRegistro both call
 * pesquisarInconsistencias, which passes each field name and a tolerance to either the validation
 * query or the generation query. In validation mode each returned row becomes an error added to
 * _inconsistencias. In generation mode the row's first column supplies a value that is rounded and
 * written back into that field of the stored record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpj.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraCalculaRealCna extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Message and query identifiers come from enum constant names, and subclasses change the
	 * queries by overriding the getters.
	 */
	String msg = MensagensValidador.MSG_CALCULA_REAL_CNA.name();
	String query_validar = EnumQueries.REGRA_CALCULA_REAL_CNA.name();
	String query_gerar = EnumQueries.REGRA_CALCULA_REAL_CNA_GERAR.name();
	/**
	 * Used only in validation mode; validarRegistro replaces it with a new list on each call, and
	 * pesquisarInconsistencias fills it.
	 */
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.VALIDAR);
		return _inconsistencias;
	}


	/**
	 * Generation fills no list; its whole effect is the field updates made inside
	 * pesquisarInconsistencias.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		ArrayList<String> nomesCampos = obtemNomesCampos();
		try {
			for(String nomeCampo : nomesCampos) {
				// A fresh parameter list is built for each field: CAMPO names the column under
				// test, and TOLERANCIA is the allowed gap, passed as text from getTolerancia.
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("CAMPO", nomeCampo));
				parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));

				// The mode is fixed for the whole call, so the same query is used for all eight
				// fields.
				String query = (gerarValidar == EnumGerarValidar.VALIDAR ? getQueryValidar() : getQueryGerar());
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

				for (Registro registro : registros) {
					if(gerarValidar == EnumGerarValidar.VALIDAR) {
						Inconsistencia inconsistencia = getInconsistencia(registro, nomeCampo);
						_inconsistencias.add(inconsistencia);
					} else if (gerarValidar == EnumGerarValidar.GERAR){
						// no gerar, o registro da pesquisa é o registro errado, e não o correto.
						Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
						String valor = registro.getCampo(0).getValor();
						BigDecimal valorBd = UtilString.converteToBigDecimal(valor);
						// Rounds half up to whole units, so 1234.5 becomes 1235 and 1234.49
						// becomes 1234. The text is then written with a comma as the decimal
						// separator.
						valorBd = valorBd.setScale(0, RoundingMode.HALF_UP);
						valor = UtilString.converteBigDecimalToString(valorBd);
						registroDAO.atualizarCampo(registroIncorreto, nomeCampo, valor.replace('.', ','));
					}
				}
				// The iterator is closed after each field's loop. A persistence failure on any
				// field skips the remaining fields, prints the stack trace and keeps the results
				// already added.
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
	}

	protected String getQueryGerar() {
		return query_gerar;
	}

	protected String getQueryValidar() {
		return query_validar;
	}

	/**
	 * The default tolerance is 0.1, sent as a string; the V2 rule widens it to 1.
	 */
	public String getTolerancia() {
		return "0.1";
	};

	/**
	 * The order of this list fixes the order in which queries run and inconsistencies are added;
	 * override it to check other fields.
	 */
	protected ArrayList<String> obtemNomesCampos() {
		ArrayList<String> nomesCampos = new ArrayList<String>();
		nomesCampos.add("VL_REC_NAO_REL");
		nomesCampos.add("VL_REC_REL");
		nomesCampos.add("VL_LUC_PREJ_ANTES_IR");
		nomesCampos.add("VL_IR_PAGO");
		nomesCampos.add("VL_IR_DEVIDO");
		nomesCampos.add("VL_CAP_SOC");
		nomesCampos.add("VL_LUC_ACUM");
		nomesCampos.add("VL_ATIV_TANG");
		return nomesCampos;
	}

	/**
	 * The error points at the field being checked and passes the row's first column as the message
	 * argument, the same value that generation writes back.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String nomeCampo) {
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
