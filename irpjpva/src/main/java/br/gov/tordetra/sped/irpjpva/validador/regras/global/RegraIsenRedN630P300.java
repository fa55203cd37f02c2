/*
 * Runs the REGRA_ISEN_RED_N630_P300 named query once all records are read. For each returned row
 * it writes a 9100 record and adds a warning on the row's VL_INCENTIVO field. The 9100 record is
 * built through the inherited session and occurrence control, and both outputs use the same
 * message id.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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

public class RegraIsenRedN630P300 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros;

			// The parameter argument is null rather than an empty list, since this query takes
			// none.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ISEN_RED_N630_P300.toString(), null);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the warnings gathered up to that point are
			// returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_ISEN_RED_N630_P300.name();

		// Each row must carry a VL_INCENTIVO column; both the 9100 record and the warning point at
		// that field.
		Campo campo = registro.getCampo("VL_INCENTIVO");

		Registro9100Builder builder = new Registro9100Builder(descritor, registro);

		// build writes the 9100 record as a side effect. The builder object itself is not kept.
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_ISEN_RED_N630_P300").build(sessao, controleOcorrencia);
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * Returns null rather than an empty array when asked for extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
