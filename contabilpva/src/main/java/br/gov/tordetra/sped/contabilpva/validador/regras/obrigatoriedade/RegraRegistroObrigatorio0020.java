/*
 * Makes the record mandatory only when IND_CENTRALIZADA of the 0000 record is exactly "1". Every
 * other case forbids it: no 0000 record, no field, an empty value or any other value. The 0000
 * record comes from UtilRegistro.obterRegistro, and any exception there is handed to
 * TratadorExcecao and then treated as no record, which forbids.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorio0020 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
            final MetadadosRegistro metadadosRegistroEsperado, final Map<String, Object> parametros) {
        Registro reg0000 = null;
        try {
            reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        final Campo campo = (reg0000 != null) ? reg0000.getCampo("IND_CENTRALIZADA") : null;
        if (campo != null) {
            final String indCent = campo.getValor();
            // The emptiness test runs first, so matches is only applied to a non-empty value.
            // matches("1") requires the whole value to be "1", so "10" or " 1" are forbidden.
            if ((!Campo.verificaVazio(indCent)) && (indCent.matches("1"))) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        }
        // Unlike the lookup in the J935 rule, a failed or missing 0000 lookup here ends as
        // forbidden rather than optional.
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }

}
