/*
 * Turns every row returned by the REGRA_X310_NAO_PREENCHIDO query into a warning on that row's REG
 * field. For each row, getInconsistencia first records the occurrence through a
 * Registro9100Builder using the inherited descritor, sessao and controleOcorrencia, then returns
 * the warning. validarRegistro therefore drives both the 9100 entries and the returned list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraX310NaoPreenchido extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// The enum becomes the query key through toString(); with an empty parameter list the
			// query alone selects the rows.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_X310_NAO_PREENCHIDO.toString(), parametros);
			// One warning per row; a query that returns no rows leaves the list empty.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are only printed; the caller still receives the list, possibly
			// partial.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	
	public Inconsistencia getInconsistencia(Registro registro) {
		
		// The message id is looked up on every call, and the same id feeds both the builder and
		// the warning.
		String idMsg = MensagensValidador.MSG_X310_NAO_PREENCHIDO.name();
		// REG is the field that both the 9100 entry and the warning point at.
		Campo campo = registro.getCampo("REG");
		
		Registro9100Builder builder = new Registro9100Builder(descritor, registro); 
		// The 9100 entry is built before the warning is returned, so each call records one
		// occurrence through the session.
		builder.addCampo(campo).addNomeRegra("REGRA_X310_NAO_PREENCHIDO")
		.addMensagemRegra(idMsg, null).build(sessao, controleOcorrencia);
 		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}
