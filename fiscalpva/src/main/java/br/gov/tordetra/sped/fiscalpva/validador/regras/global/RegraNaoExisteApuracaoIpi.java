/*
 * Checks, once after all records have been read, the 0000 record kept in the session. When its
 * IND_ATIV is "1" and the store holds at least one E500 record, a single error is raised on
 * IND_ATIV. In every other case the returned list is empty, and a persistence failure is printed,
 * also leaving the list empty.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraNaoExisteApuracaoIpi extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Precondition: the session must hold the record under the key "Registro0000", and that
		// record must have IND_ATIV, because both are used without a check.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String indAtiv = reg0000.getCampo("IND_ATIV").getValor();
		// Any value other than "1", for example "0", returns the empty list without touching
		// persistence.
		if(!indAtiv.equals("1")) {
			return inconsistencias;	
		}
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// Counts E500 records through the descriptor's metadata, not through the metadata
			// passed in. Example: a count of 0 adds nothing, and a count of 3 still adds only one
			// error.
			long qtdE500 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("E500"));
			if (qtdE500 > 0) {
				inconsistencias.add(getInconsistencia(reg0000));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_EXISTE_APURACAO_IPI.name();
		// The error is always attached to IND_ATIV of the 0000 record, with no message argument.
		Campo campo = registro.getCampo("IND_ATIV");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
