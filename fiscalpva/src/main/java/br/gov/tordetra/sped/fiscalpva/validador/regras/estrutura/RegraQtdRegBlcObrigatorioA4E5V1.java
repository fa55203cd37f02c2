/*
 * Runs the same 9900 cross-check as RegraQtdRegBlcObrigatorio, but only when a DadosAssinatura
 * object is in the session, so the two classes split sessions by that test. For each sorted
 * register ID, it reads the 9900 entry stored under "Registro9900" plus the ID. It compares that
 * entry's QTD_REG_BLC with controleOcorrencia's count and then removes the entry. An ID without an
 * entry is reported if it occurred or is 9990 or 9999.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RegraQtdRegBlcObrigatorioA4E5V1 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	private String regBlc;
	private String qtdRegBlc;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		DadosAssinatura dadosAssinatura = (DadosAssinatura) sessao.getObjetoNaSessao(DadosAssinatura.class);
		if (dadosAssinatura == null) {
			return inconsistencias;
		}
		
		List<String> registrosOrdenados = descritor.getListaIdRegistros();
		// Sorting happens in place on the list the descriptor returns, giving ID-ordered output.
		Collections.sort(registrosOrdenados);

		for (String id : registrosOrdenados) {
			Registro registro9900 = (Registro) sessao.getObjetoNaSessao("Registro9900" + id);

			if (registro9900 == null) {

				// Absent types with zero occurrences are skipped; 9990 and 9999 are reported even
				// then.
				if (controleOcorrencia.getOcorrenciaRegistro(id) <= 0 && !id.equals("9990") && !id.equals("9999")) {
					continue;
				}

				inconsistencias.add(getInconsistenciaRegBlcObrigatorio(registro, id));
				continue;
			}

			parse(registro9900);

			long ocorrencia = controleOcorrencia.getOcorrenciaRegistro(regBlc);

			// Removing the entry after reading it means later lookups under the same key find
			// nothing.
			sessao.removeObjetoNaSessao("Registro9900" + id);

			// 9999 always counts as one, regardless of the tracked count.
			if (regBlc.equals("9999")) {
				ocorrencia = 1;
			}

			if (!String.valueOf(ocorrencia).equals(qtdRegBlc)) {
				inconsistencias.add(getInconsistenciaRegBlc(registro9900, ocorrencia));
			}
		}

		return inconsistencias;
	}

	/**
	 * Nothing catches failures here, unlike RegraQtdRegBlcObrigatorio, so an exception while
	 * reading REG_BLC or QTD_REG_BLC leaves validarRegistro.
	 */
	private void parse(Registro registro) {
		regBlc = registro.getCampo("REG_BLC").getValor();

		String qtdInformada = registro.getCampo("QTD_REG_BLC").getValor();
		int i = 0;
		// Keeps at least one character: "0012" becomes "12" and "0" stays "0", matching
		// String.valueOf of the count.
		while (i < qtdInformada.length() - 1 && qtdInformada.charAt(i) == '0') {
			i++;
		}
		qtdRegBlc = qtdInformada.substring(i);
	}

	public Inconsistencia getInconsistenciaRegBlc(Registro registro, long qtdLinReal) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC.name();
		Campo campo = registro.getCampo("QTD_REG_BLC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(qtdLinReal));
	}

	public Inconsistencia getInconsistenciaRegBlcObrigatorio(Registro registro, String id) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC_OBRIGATORIO.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "9900", Arrays.asList(id));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
