/*
 * Decides whether a record is optional or must not exist, from the TIP_ESC_PRE and FORMA_TRIB
 * fields of the 0010 record, and hides the record from the tree when it must not exist.
 * getObrigatoriedade and isVisivelArvore share one private lookup, so each call reads the session
 * or persistence again.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioQ100_5001V1 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        return obterObrigatoriedade();
    }

    private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
        // The 0010 record is taken from the session under key Registro0010 first; only when it is
        // absent is it selected through the DAO with an empty list, and a failed selection is
        // printed and leaves it null.
        Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        if (reg0010 == null) {
            try {
                reg0010 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0010"),
                        new ArrayList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a 0010 record the rule cannot decide, so it falls back to FACULTATIVO.
        if (reg0010 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        Campo campo = reg0010.getCampo("TIP_ESC_PRE");
        // A missing field becomes an empty string, which matches neither pattern and so leads to
        // NAO_DEVE_EXISTIR.
        String tipEscPre = campo != null ? campo.getValor() : "";
        Campo campoForma = reg0010.getCampo("FORMA_TRIB");
        String formaTrib = campoForma != null ? campoForma.getValor() : "";
        // Example: FORMA_TRIB 4 gives FACULTATIVO whatever TIP_ESC_PRE holds; FORMA_TRIB 5 gives
        // FACULTATIVO with TIP_ESC_PRE L and NAO_DEVE_EXISTIR with any other value; FORMA_TRIB 1
        // gives NAO_DEVE_EXISTIR.
        if (formaTrib.matches("[2|4|6|7]") || (tipEscPre.equals("L") && formaTrib.matches("[3|5|8|9]"))) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        } else {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }

    }

    @Override
    public boolean isVisivelArvore() {
        // The record is shown in the tree in every case but NAO_DEVE_EXISTIR, including when 0010
        // is missing.
        return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
    }
}
