/*
 * Makes the record required unless the 0010 record's TIP_ESC_PRE is "L", in which case it must not
 * exist. When no 0010 record can be obtained from the session or the registro DAO, the record is
 * left FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioP100 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro reg0010 = (Registro)this.sessao.getObjetoNaSessao("Registro0010");
		
		if (reg0010 == null) {
			try {
				reg0010 = (Registro)persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;	
		}
		
		Campo campo = reg0010.getCampo("TIP_ESC_PRE");
		// A missing TIP_ESC_PRE field counts as an empty string, which is not "L" and so gives
		// OBRIGATORIO.
		String tipEscPre = campo != null ? campo.getValor() : "";
		
		if (tipEscPre.equals("L")) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		
		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
    }
}
