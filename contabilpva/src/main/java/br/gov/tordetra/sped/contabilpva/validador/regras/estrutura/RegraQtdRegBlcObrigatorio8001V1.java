/*
 * Cross-checks the 9900 count declarations against the occurrence control in the same way as the
 * general 9900 rule, but without the getAssinantes() shortcut. Ids come from the descriptor in
 * sorted order. A missing session entry "Registro9900" plus id is reported when that record
 * occurred or is 9990 or 9999. A present entry has its declared QTD_REG_BLC compared with the
 * counted occurrences of REG_BLC, where 9999 counts as one.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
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

public class RegraQtdRegBlcObrigatorio8001V1 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro{

	private String regBlc;
	private String qtdRegBlc;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<String> registrosOrdenados = descritor.getListaIdRegistros();
		Collections.sort(registrosOrdenados);
		for (String id : registrosOrdenados) {
			Registro registro9900 = (Registro) sessao.getObjetoNaSessao("Registro9900" + id);
			if (registro9900 == null) {
				if (controleOcorrencia.getOcorrenciaRegistro(id) > 0 || (id.equals("9990") || id.equals("9999"))) {
					inconsistencias.add(getInconsistenciaRegBlcObrigatorio(registro, id));	
				}
			} else {
				parse(registro9900);
				Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
		        // When the state is SOMENTE_VISUALIZACAO and the entry being read is J800, the
		        // whole loop stops. Errors gathered so far are returned, and this id and every
		        // later id keep their session entries unchecked.
		        if (escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO && regBlc.equals("J800")) {
		            return inconsistencias;
		        } 
				long ocorrencia = controleOcorrencia.getOcorrenciaRegistro(regBlc);
				// Consuming the entry keeps each stored 9900 record from being compared twice.
				sessao.removeObjetoNaSessao("Registro9900" + id);
				if(regBlc.equals("9999")){
					ocorrencia = 1;
				}
				// Example: REG_BLC C050 declared as "3" with 5 counted occurrences raises nothing,
				// while I050 in the same situation is reported with 5.
				if ((!String.valueOf(ocorrencia).equals(qtdRegBlc)) && (!regBlc.startsWith("C"))) { // registros do bloco C ficam fora desta checagem
					inconsistencias.add(getInconsistenciaRegBlc(registro9900, ocorrencia));						
				}
			}
		}
		return inconsistencias;
	}
	
	/**
	 * Same normalization as the general rule: "0007" becomes "7" and "0" stays "0".
	 */
	private void parse(Registro registro) {
		regBlc = registro.getCampo("REG_BLC").getValor();
		String qtdInformada = registro.getCampo("QTD_REG_BLC").getValor();
		int i;
		for (i = 0; i < qtdInformada.length() -1; i++) {  // mantem sempre o último dígito.
			if (qtdInformada.charAt(i) != '0') {
				break;
			}
		}
		qtdRegBlc = qtdInformada.substring(i);
	}
	
	/**
	 * Reports on QTD_REG_BLC and gives the counted value as the expected one.
	 */
	public Inconsistencia getInconsistenciaRegBlc(Registro registro, long qtdLinReal) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC.name();
		Campo campo = registro.getCampo("QTD_REG_BLC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(qtdLinReal));
	}
	
	public Inconsistencia getInconsistenciaRegBlcObrigatorio(Registro registro, String id) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC_OBRIGATORIO.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "9900", Arrays.asList(new String[] {id}));
	}
	
    public String[] getOutrosCamposMsg() {
        return null;
    }
	
}
