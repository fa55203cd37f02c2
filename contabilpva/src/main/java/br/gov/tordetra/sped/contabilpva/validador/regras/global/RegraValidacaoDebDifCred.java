/*
 * Finds records whose debit and credit values differ by running the REGRA_VALIDACAO_DEB_DIF_CRED
 * query and turning each returned record into an error. validarRegistro reads the bookkeeping form
 * from the session and proceeds only if its code matches indEscValidar. It then passes the credit
 * and debit column names as query parameters and collects one inconsistency per returned record.
 * The four protected hooks supply those column names, the message key and the accepted forms, so
 * subclasses can reuse the same flow for other columns.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Regra global que aponta registros cujo valor de débito difere do valor de crédito.
 * <p>Os nomes dos campos, a mensagem e as formas de escrituração validadas podem ser sobrescritos por subclasses.
 */
public class RegraValidacaoDebDifCred extends RegraGlobal {

	/**
	 * Builds an error for the record using the message key from getMensagemValidacao, anchored on
	 * the record's REG field.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String indEsc) {
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(getMensagemValidacao(), registro, campo, null);
	}

	/**
	 * Returns null, not an empty array, as the extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// valida apenas as formas de escrituração aceitas pela regra
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		// String.matches needs the whole code to match the pattern, so with G|R|B|S the code G
		// runs the query, while A or GR returns the empty list.
		if (indEsc.matches(indEscValidar())) {
			try {
				// nomes das colunas de crédito e débito usadas na query
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("CAMPO_VL_CRED", getIdCampoValorCred()));
				parametros.add(new ParametroCampoValor("CAMPO_VL_DEB", getIdCampoValorDeb()));
				IRegistroDAO registroDAO = persistencia.getRegistroDAO();
				
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_DEB_DIF_CRED.toString(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro, indEsc));
				}
				// The iterator is closed only after the loop finishes. On a persistence failure
				// the error is logged and the inconsistencies gathered up to then are returned.
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return inconsistencias;
	}
	
	protected String getIdCampoValorCred() {
		return "VL_CRED";
	}
	protected String getIdCampoValorDeb() {
		return "VL_DEB";
	}
	protected String getMensagemValidacao() {
		return MensagensValidador.MSG_VALIDACAO_DEB_DIF_CRED.name();
	}
	protected String indEscValidar() {
		return "G|R|B|S";
	}

}
