/*
 * Reports each record returned by a stored query as an error whose message is filled with that
 * record's COD_CTA and COD_CCUS values. The query identifier comes from the overridable getQuery,
 * so a subclass reuses the whole loop and swaps only the query. The message identifier stays fixed
 * in every case.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraExisteI155ComI157NoC155 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Resolved through getQuery rather than read from the enum directly, so an override in a
		// subclass changes which query runs.
		String identificadorQuery = getQuery();
		String identificadorMensagem = MensagensValidador.MSG_EXISTE_I155_COM_I157_NO_C155.name();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// try-with-resources closes the iterator on every exit, which is why IOException is caught
		// below alongside the persistence exception.
		try(IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null)) {
			Inconsistencia inconsistencia;

			for (Registro registro : iteradorRegistros) {
				// COD_CTA is added first and COD_CCUS second, and the error receives them in that
				// order.
				List<String> parametros = new ArrayList<String>(); 
				parametros.add(registro.getCampo("COD_CTA").getValor());
				parametros.add(registro.getCampo("COD_CCUS").getValor());
				
				// The error is anchored on the record's REG field.
				inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
				inconsistencias.add(inconsistencia);
			}
		} catch (ExcecaoAcessoPersistencia | IOException excecaoAcessoSQL) {
			// Errors collected before a failure are kept and returned.
			TratadorExcecao.getSingleton().tratarExcecao(excecaoAcessoSQL);
		}

		return inconsistencias;
	}
	
	/**
	 * Hook for subclasses; the V2 variant overrides it.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_EXISTE_I155_COM_I157_NO_C155.name();
	}

}
