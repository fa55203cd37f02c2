package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 * Checks PER_APUR against the 0010 record found in the session.
 */
public class RegraPerApurValido extends RegraCampo{

	/* O periodo informado em PER_APUR deve ser compativel com a forma de tributacao
	 * (FORMA_TRIB_PER) ou com o mes de balanco/balancete (MES_BAL_RED) do registro 0010.
	 */
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Obtencao de informacoes do registro 0010
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		// FORMA_TRIB_PER is read one character per quarter and MES_BAL_RED one character per
		// period. Both must be at least as long as the period number.
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		String mesBalRed = registro0010.getCampo("MES_BAL_RED").getValor();

		// Caractere informando o tipo de registro
		char reg = registro.getCampo("REG").getValor().toUpperCase().charAt(0);
		
		// PER_APUR diferente de A00: o primeiro caractere indica apuracao anual (A) ou trimestral (T)
		if (campo.getValor().length() == 3  && !campo.getValor().equals("A00") ) {
			
			//Obtencao do caractere informando o tipo de apuracao (Anual / Trimestral)
			char tipoApuracao = campo.getValor().toUpperCase().charAt(0);
			//Obtencao do numero trimestral ou anual que sera utilizado para a consulta
			int i = Integer.parseInt(campo.getValor().substring(1))-1;
			
			// "T03" gives i = 2, so the third character of FORMA_TRIB_PER decides. The required
			// letter depends on the first character of REG.
			if (tipoApuracao == 'T') { // Se for apuracao trimestral
				// Registros L, M e N exigem forma de tributacao 'R' ou 'E' no trimestre
				if ((reg == 'L' || reg == 'M' || reg == 'N') && formaTribPer.charAt(i) != 'R' && formaTribPer.charAt(i) != 'E') {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PER_APUR_VALIDO.name(), registro, campo, null);
				}
				// Registro P exige forma de tributacao 'P' no trimestre
				if (reg == 'P' && formaTribPer.charAt(i) != 'P') {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PER_APUR_VALIDO.name(), registro, campo, null);
				}
				// Registro T exige forma de tributacao 'A' no trimestre
				if (reg == 'T' && formaTribPer.charAt(i) != 'A') {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PER_APUR_VALIDO.name(), registro, campo, null);
				}
			// Se for apuracao anual
			} else if (tipoApuracao == 'A' && mesBalRed.charAt(i) == '0') {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PER_APUR_VALIDO.name(), registro, campo, null);
			}
		}
		// Values that are not three characters long, "A00", and type letters other than T or A all
		// pass here.
		return new Sucesso();
	}

}
