/*
 * Once all records have been read, runs one stored query and reports each returned row as a
 * warning. validarRegistro first asks precondicaoAtendida, so a subclass can skip the search
 * entirely. Each row then goes to getInconsistencia, which records a 9100 entry through
 * Registro9100Builder for the row's REG field and returns a matching warning. A persistence error
 * is printed, and the warnings gathered up to that point are returned.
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

public class RegraCompatibilidadeK155E015 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty because this query takes no parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			// Verifica se bloco E deve existir
			if (!precondicaoAtendida()) {
				// When the precondition fails, the query never runs and the result is an empty
				// list.
				return inconsistencias;
			}

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPATIBILIDADE_K155_E015.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Default hook that returns true, so the base rule always queries;
	 * RegraCompatibilidadeK155E015V2 overrides it.
	 */
	protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
		return true;
	}
	/**
	 * Writes the 9100 entry as a side effect before returning. The builder gets the REG field, the
	 * message id with no arguments and a fixed rule name, and is built with the shared session and
	 * occurrence control.
	 */
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_K155_E015.name();
		Campo campo = registro.getCampo("REG");
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo)
		.addMensagemRegra(idMsg, null)
		.addNomeRegra("REGRA_COMPATIBILIDADE_K155_E015")
		.build(sessao, controleOcorrencia);
		// The result is a warning rather than an error, and it carries no expected value.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}
