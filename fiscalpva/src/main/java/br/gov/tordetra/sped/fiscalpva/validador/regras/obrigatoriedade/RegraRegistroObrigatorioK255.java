package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * K255 depends on K250: without K250 in the session it must not appear at all, regardless of K010.
 */
public class RegraRegistroObrigatorioK255 extends ValidadorAbstrato implements IObrigatoriedade {
	
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		// Obtém o K250 da sessão
		Registro registroK250 = (Registro)sessao.getObjetoNaSessao("RegistroK250");
		
		// Se o registro K250 não existir
		if (null == registroK250) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

		// Obtém o registro K010 da sessão
		Registro registroK010 = (Registro)sessao.getObjetoNaSessao("RegistroK010");
		// Se o registro K010 ainda não existir, então o registro K255 é opcional
		if (null == registroK010) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		// Only the exact string "1" in IND_TP_LEIAUTE makes K255 mandatory; any other value leaves
		// it optional.
		if (registroK010.getCampo("IND_TP_LEIAUTE").getValor().equals("1")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
