/*
 * Turns every record returned by the REGRA_W100_W250 query into a warning on that record itself.
 * validarRegistro passes the given metadata and the query name with a null parameter set to the
 * DAO, then iterates the rows. For each row, getInconsistencia first logs a 9100 occurrence
 * through Registro9100Builder under the rule name REGRA_W100_W250, then builds the advertência.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraW100W250 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// Unlike parameterised lookups, the metadata argument scopes the query and null is
			// passed for parameters; each row yielded is one warning, so three rows give three.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_W100_W250.toString(), null);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));

			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence error is only printed; warnings gathered before it are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_W100_W250.name();
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		// No field and no message parameters are supplied, so the 9100 entry names only the rule
		// and message; build needs the session and occurrence control to record it.
		builder.addCampo(null).addMensagemRegra(idMsg, null)
				.addNomeRegra("REGRA_W100_W250").build(sessao, controleOcorrencia);
		// The warning points at the queried record itself, with no field and no parameters.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
	}

	public String[] getOutrosCamposMsg() {
		// Returns null, so no additional fields are offered for the message.
		return null;
	}

}
