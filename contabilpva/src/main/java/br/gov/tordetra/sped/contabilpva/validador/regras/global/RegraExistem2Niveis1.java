/*
 * Runs the REGRA_EXISTEM_2_NIVEIS_1 query for the validated record type and reports each returned
 * record as an error built through getErroPai with the fixed id J100. The iterator is closed by
 * try-with-resources. Persistence or I/O failures go to the shared exception handler, and the list
 * is returned with whatever was collected.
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

public class RegraExistem2Niveis1 extends RegraGlobal{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The list is left empty, so the query receives no parameters, and no maximum error count
		// is passed either.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTEM_2_NIVEIS_1.toString(), parametros)) {
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (ExcecaoAcessoPersistencia | IOException excecaoAcessoSQL) {
			TratadorExcecao.getSingleton().tratarExcecao(excecaoAcessoSQL);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTEM_2_NIVEIS_1.name();
		// The literal J100 is passed where RegraExisteIndCodAgluDetalhe passes the id of the
		// record type being validated.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "J100");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array because there are no extra message fields.
		return new String[0];
	}

}
