package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Regra que verifica se o registro <i>1320</i> deve ser ou não obrigatório para
 * o período.
 * 
 * Será obrigatório se o valor de <b>VOL_SAIDAS</b> do registro <i>1310</i>
 * guardado na sessão for maior que 0 (zero). Caso contrário, é facultativo.
 */
public class RegraRegistroObrigatorio1320 extends ValidadorAbstrato implements IObrigatoriedade {
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
			
		// The 1310 VOL_SAIDAS value is stored in the session as text by another rule.
		String volSaidas = (String) sessao.getObjetoNaSessao("1310_VOL_SAIDAS");
		
		// An empty or absent value means no outgoing volume, so 1320 is optional.
		if(Campo.verificaVazio(volSaidas)) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		// Converts the decimal comma to a point. For example, "12,5" becomes 12.5, which is
		// greater than zero, so 1320 is required.
		BigDecimal valor = new BigDecimal(volSaidas.replace(",", "."));
		
		// Zero or a negative value leaves 1320 optional.
		if (valor.compareTo(BigDecimal.ZERO) > 0) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}
}
