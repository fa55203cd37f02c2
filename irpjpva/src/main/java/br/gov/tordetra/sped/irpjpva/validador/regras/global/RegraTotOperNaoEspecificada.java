/*
 * Turns every row returned by the named query REGRA_TOT_OPER_NAO_ESPECIFICADA into a warning. The
 * query runs against the parent record type of the metadata passed in. validarRegistro runs the
 * query and passes each row to getInconsistencia. That method first records the hit through
 * UtilValidacao.insereRegistro9100 and then builds the warning, so each row has two effects. Both
 * methods rely on the inherited persistencia, descritor, sessao and controleOcorrencia fields.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraTotOperNaoEspecificada extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// Stays empty when the query returns no rows. A persistence failure leaves only the items
		// gathered before the exception.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {			
			// The search targets the parent's metadata, not metadadosRegistro itself. The
			// parametros list is empty, so the query gets no bound values.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_TOT_OPER_NAO_ESPECIFICADA.toString(), parametros);
			
			for (Registro registro : registros) {	
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are only printed, so the caller cannot tell a failed query from one that
			// found nothing.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {	
		String idMsg = MensagensValidador.MSG_TOT_OPER_NAO_ESPECIFICADA.name();
		String idRegra = "REGRA_TOT_OPER_NAO_ESPECIFICADA";
		
		Campo campo = registro.getCampo("REG");
		
		// This side effect happens once per offending row, before the warning exists, and uses the
		// REG field as its anchor.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		
		// getAdvertenciaPai produces a warning rather than an error, with "X300" passed as the
		// parent identifier.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "X300");
	}
}
