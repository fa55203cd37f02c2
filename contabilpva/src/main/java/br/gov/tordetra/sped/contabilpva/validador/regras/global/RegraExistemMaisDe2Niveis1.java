/*
 * Runs the REGRA_EXISTEM_MAIS_DE_2_NIVEIS_1 query for the validated record type, and every record
 * it returns becomes an error built through getErroPai against the literal J100. Persistence and
 * I/O failures are passed to the shared exception handler, and the errors collected up to that
 * point are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraExistemMaisDe2Niveis1 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The parameter list stays empty, and no maximum error count is passed.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// try-with-resources closes the iterator whether the loop ends normally or by exception,
		// hence the IOException in the catch.
		try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTEM_MAIS_DE_2_NIVEIS_1.toString(), parametros)){
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
		} catch (ExcecaoAcessoPersistencia | IOException excecaoAcesso) {
			
			TratadorExcecao.getSingleton().tratarExcecao(excecaoAcesso);
			
		} 
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTEM_MAIS_DE_2_NIVEIS_1.name();
		// The message id is resolved on each call from the enum constant's name.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "J100");
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array because there are no extra message fields.
		return new String[0];
	}

}
