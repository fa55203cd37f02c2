/*
 * Cross-checks each register type against the 9900 entries held in the session under
 * "Registro9900" plus the type, and runs only when no DadosAssinatura is in the session. Each
 * stored entry is parsed, compared with controleOcorrencia's count and removed from the session. A
 * type with no entry is reported when it occurred, or when it is 9990 or 9999.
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

/**
 * Valida os registros obrigatórios no registro 9900 e a quantidade de registros informados
 */
public class RegraQtdRegBlcObrigatorio extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	private String regBlc;
	private String qtdRegBlc;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		DadosAssinatura dadosAssinatura = (DadosAssinatura) sessao.getObjetoNaSessao(DadosAssinatura.class);
		if (dadosAssinatura != null) {
			return inconsistencias;
		}

		List<String> registrosOrdenados = descritor.getListaIdRegistros();
		// Sorts the returned list in place, so inconsistencies come out in ID order.
		Collections.sort(registrosOrdenados);

		for (String id : registrosOrdenados) {
			Registro registro9900 = (Registro) sessao.getObjetoNaSessao("Registro9900" + id);

			if (registro9900 == null) {

				// Types never seen are skipped, but 9990 and 9999 are demanded even with zero
				// occurrences.
				if (controleOcorrencia.getOcorrenciaRegistro(id) <= 0 && !id.equals("9990") && !id.equals("9999")) {
					continue;
				}

				inconsistencias.add(getInconsistenciaRegBlcObrigatorio(registro, id));
				continue;
			}

			parse(registro9900);

			// Counts by the REG_BLC value read from the entry, not by the loop ID.
			long ocorrencia = controleOcorrencia.getOcorrenciaRegistro(regBlc);

			sessao.removeObjetoNaSessao("Registro9900" + id);

			// 9999 is taken as exactly one, whatever controleOcorrencia holds for it.
			if (regBlc.equals("9999")) {
				ocorrencia = 1;
			}

			// Example: QTD_REG_BLC "0003" parses to "3" and matches three occurrences.
			if (!String.valueOf(ocorrencia).equals(qtdRegBlc)) {
				inconsistencias.add(getInconsistenciaRegBlc(registro9900, ocorrencia));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		String qtdInformada = "";
		try {
			regBlc = registro.getCampo("REG_BLC").getValor();

			qtdInformada = registro.getCampo("QTD_REG_BLC").getValor();
			int i = 0;
			while (i < qtdInformada.length() - 1 && qtdInformada.charAt(i) == '0') {
				i++;
			}
			qtdRegBlc = qtdInformada.substring(i);
		} catch (Exception e) {
			qtdRegBlc = "";
			qtdInformada = "";
			regBlc = "";
		}
	}

	public Inconsistencia getInconsistenciaRegBlc(Registro registro, long qtdLinReal) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC.name();
		Campo campo = registro.getCampo("QTD_REG_BLC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(qtdLinReal));
	}

	/**
	 * Attaches the error to the REG field of the record being validated, passing 9900 and the
	 * missing ID as message arguments.
	 */
	public Inconsistencia getInconsistenciaRegBlcObrigatorio(Registro registro, String id) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC_OBRIGATORIO.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "9900", Arrays.asList(id));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
