/*
 * Makes a record mandatory when TIP_ESC_PRE of the 0010 record is C, forbids it otherwise, and
 * hides it from the tree when forbidden. The 0010 record is fetched through
 * RegistroUtils.getRegistroUnico with the session, descriptor and persistence inherited from
 * ValidadorAbstrato, and each call repeats that lookup.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioU100U1506002V1 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        return obterObrigatoriedade();
    }

    private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
        Registro reg0010 = RegistroUtils.getRegistroUnico(sessao, descritor, persistencia,"0010");
        if (reg0010  == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        // An exact C is required; L, an empty value or a lowercase c gives NAO_DEVE_EXISTIR.
        if (reg0010.getCampo("TIP_ESC_PRE").getValor().equals("C")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }

    @Override
    public boolean isVisivelArvore() {
        // The record is visible when it is OBRIGATORIO or, with 0010 missing, FACULTATIVO.
        return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
    }
}
