/*
 * Makes a record mandatory when FORMA_TRIB of the 0010 record is 8 or 9, and forbids it otherwise.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioU030 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        // Only the session is consulted, with no DAO fallback, so an absent 0010 record gives
        // FACULTATIVO straight away.
        Registro reg0010 = (Registro)this.sessao.getObjetoNaSessao("Registro0010");
        if (reg0010  == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        
        // matches needs the whole value to be 8 or 9, so a value such as 89 or an empty string
        // gives NAO_DEVE_EXISTIR.
        if (reg0010.getCampo("FORMA_TRIB").getValor().matches("8|9")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }
}
