/*
 * Raises a warning on VL_INCENTIVO for each record the N630/P300 reinvestment query returns after
 * all registers are read. It also records the same occurrence through a Registro9100Builder.
 * validarRegistro runs the query via the inherited persistence's DAO and hands every record to
 * getInconsistencia, which builds the 9100 entry first and then returns the warning. Besides
 * persistencia, the inherited descritor, sessao and controleOcorrencia fields must be ready,
 * because getInconsistencia reads them.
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

/**
 * Gera advertência no campo VL_INCENTIVO e registra a ocorrência no 9100.
 */
public class RegraReinvestimentoN630P300 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public RegraReinvestimentoN630P300() {
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REINVESTIMENTO_N630_P300.toString(), null);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_REINVESTIMENTO_N630_P300.name();
		Campo campo = registro.getCampo("VL_INCENTIVO");
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		// The 9100 step runs on every call, which means once per returned record, before the
		// warning is created. It uses the same message id and the same VL_INCENTIVO field as the
		// warning.
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_REINVESTIMO_N630_P300")
				.build(sessao, controleOcorrencia);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * Returns null, so no extra field names are supplied.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
