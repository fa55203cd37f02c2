/*
 * Decides whether K010 is required by reading the K001 record stored in the session. K010 is
 * mandatory only when K001 has been read and its IND_MOV value is exactly "0".
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioK010 extends ValidadorAbstrato implements IObrigatoriedade {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		// Obtém o K001 da sessão
		Registro registroK001 = (Registro)sessao.getObjetoNaSessao("RegistroK001");

		// Se o registro K001 existir e indicar bloco com dados (IND_MOV = 0)
		if ((null != registroK001) && registroK001.getCampo("IND_MOV").getValor().equals("0")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		// Reached when K001 is not yet in the session or IND_MOV holds any other value, such as
		// "1", so K010 stays optional.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
