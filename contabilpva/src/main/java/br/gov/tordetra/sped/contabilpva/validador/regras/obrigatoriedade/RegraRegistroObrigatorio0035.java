/*
 * Decides whether record 0035 must, may or must not appear. It reads the escrituração form from
 * the session and the TIP_ECD field from the stored 0000 record. The form is checked first, so
 * forms A, Z and S rule the record out whatever TIP_ECD holds.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * <p>
 * O registro 0035 somente será obrigatório nos PVAs cujo campo TIP_ECD do registro 0000 da ECD for igual a 1.
 * </p>
 */
public class RegraRegistroObrigatorio0035 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
                                                              MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        Registro reg0000 = null;

        try {

            reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");

        } catch (Exception e) {
            // If the handler returns, reg0000 stays null, and the outcome then rests on the form
            // alone or ends in FACULTATIVO.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String indEsc = forma.getCodigo();
        if (indEsc.matches("A|Z|S")) {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }

        Campo campo = reg0000 != null ? reg0000.getCampo("TIP_ECD") : null;

        if (campo != null) {
            String tipEcd = campo.getValor();
            // String.matches tests the whole value, so "1" matches but "10" or " 1" do not; such
            // values fall through to FACULTATIVO.
            if (!Campo.verificaVazio(tipEcd) && tipEcd.matches("1")) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
            if (!Campo.verificaVazio(tipEcd) && tipEcd.matches("0|2")) {
                return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
            }
        }

        // Reached when 0000 or its TIP_ECD is absent or empty, or when TIP_ECD holds any value
        // other than 0, 1 or 2. For example, form G with TIP_ECD "3" lands here.
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }

}
