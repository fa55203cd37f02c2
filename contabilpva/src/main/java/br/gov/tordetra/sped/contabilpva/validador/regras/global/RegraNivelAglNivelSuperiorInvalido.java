/*
 * Runs a named query for the record type being validated and turns each returned record into an
 * error placed on its COD_AGL_SUP field. The query receives two inputs: the configured maximum
 * error count and a REGID parameter holding the metadata id. Persistence failures go to the shared
 * exception handler. The iterator is closed in the finally block whether the query and loop
 * succeed or fail, so the list returned may hold only the records read before a failure.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Aponta no campo COD_AGL_SUP os registros retornados pela consulta de
 * nivel de aglutinacao superior invalido.
 */
public class RegraNivelAglNivelSuperiorInvalido extends RegraGlobal {

	/**
	 * The message key is the enum constant's name, so renaming that constant changes the key
	 * handed to the inconsistency factory.
	 */
	public static final String MENSAGEM = MensagensValidador.MSG_NIVEL_AGL_NIVEL_SUPERIOR_INVALIDO.name();
	
	@Override
	public String[] getOutrosCamposMsg() {
		// A fresh empty array means no extra fields are declared for the message.
		return new String[] {};
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		// The metadata id is bound under the name REGID, which must match the parameter name the
		// named query uses.
		parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
		// Declared outside the try so the finally block can reach it; it stays null when
		// executarPesquisa throws, which is why the close is guarded.
		IIteradorRegistro registros = null;
		try {
			// The configured maximum error count is passed with the query name, bounding how many
			// rows this rule can turn into inconsistencies.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NIVEL_AGL_NIVEL_SUPERIOR_INVALIDO.name(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
			while (registros.hasNext()) {
				Registro registro = registros.next();
				// Each error is anchored on the record's COD_AGL_SUP field, and the last argument
				// is null.
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(MENSAGEM,
						registro, 
						registro.getCampo("COD_AGL_SUP"), null);
				inconsistencias.add(inconsistencia);
			}
		} catch (ExcecaoAcessoPersistencia ex) {
			// The handler is called instead of rethrowing, so validation continues with whatever
			// inconsistencies were added before the failure.
			TratadorExcecao.getSingleton().tratarExcecao(ex);
		} finally {
			// A nested try keeps a failure while closing from escaping the finally block; that
			// failure goes to the same handler as query errors.
			try {
				if (registros != null) {
					registros.fechar();
				}
			} catch (ExcecaoAcessoPersistencia ex) {
				TratadorExcecao.getSingleton().tratarExcecao(ex);
			}
		}
		// The list is empty when the query returns no rows or fails before the first row.
		return inconsistencias;
	}
	
}
