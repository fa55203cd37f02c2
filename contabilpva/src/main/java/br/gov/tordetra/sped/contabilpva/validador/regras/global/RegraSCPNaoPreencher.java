/*
 * Field-content validator that rejects a filled COD_SCP unless the record has TIP_ECD equal to "2"
 * and isIndEscS also returns true. isIndEscS reads IND_ESC from the record itself or, when the
 * record lacks that field, from the I010 record loaded through persistence. Subclasses can
 * override isIndEscS to change the second condition.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Collections;
import java.util.logging.Level;

public class RegraSCPNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	public Resultado validar(Campo campo, Registro registro) {
		
		String tipEcd = registro.getCampo("TIP_ECD").getValor();
		String codScp = registro.getCampo("COD_SCP").getValor();
		
		boolean indEscS = isIndEscS(registro);

		// Example: COD_SCP filled, TIP_ECD "2" and isIndEscS true gives Sucesso. With TIP_ECD "1"
		// the same record gets the error. An empty COD_SCP passes whatever the other values are.
		if (!Campo.verificaVazio(codScp)
				&& (!indEscS || !"2".equals(tipEcd))) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_SCP_NAO_PREENCHER.name(), registro, campo, null);
		}

		return new Sucesso();
	}

	protected boolean isIndEscS(Registro registro) {
		
		String indEsc = "";
		
		Campo campoIndEsc = registro.getCampo("IND_ESC");
		
		// When this record has no IND_ESC field, the value comes from the I010 record. Any
		// exception there is logged and indEsc stays empty, so the method returns false.
		if(campoIndEsc == null){
			
			try {
				IRegistroDAO registroDAO = persistencia.getRegistroDAO();
				Registro regI010 = registroDAO.selecionarRegistro(descritor.getMetadadosRegistro("I010"), Collections.emptyList());
				indEsc = regI010.getCampo("IND_ESC").getValor();
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		
		} else {

			String codVer = registro.getCampo("COD_VER_LC").getValor();
			// A COD_VER_LC above 3.0 counts as true without looking at IND_ESC: "4.00" parses to
			// 4.0 and returns true, while "3.00" is not greater and falls through. A non-numeric
			// value makes parseFloat throw NumberFormatException, which is not caught here.
			if(!Campo.verificaVazio(codVer) && Float.parseFloat(codVer) > (float)3.0){
				return true;
			}

			indEsc = campoIndEsc.getValor();
		}
		
		
		return "S".equals(indEsc);
	}
}
