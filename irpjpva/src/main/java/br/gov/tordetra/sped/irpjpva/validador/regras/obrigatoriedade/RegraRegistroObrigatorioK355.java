package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * [K355] obrigatório quando o campo (PER_APUR) do K030 não for de apuração
 * anual ("Axx") ou for igual a "A00".
 * 
 * Regra especial de obrigatoriedade para o Registro K355.
 * 
 */
public class RegraRegistroObrigatorioK355 extends ValidadorAbstrato implements IObrigatoriedade {

    /* (non-Javadoc)
     * @see br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade#getObrigatoriedade(br.gov.tordetra.vepxml.nucleo.entidade.Registro, br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro, java.util.Map)
     */
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        // This has no null check on the session lookup. It relies on a K030 always being stored
        // under "RegPerApur" before K355 is checked.
        Registro regK030 = (Registro) sessao.getObjetoNaSessao("RegPerApur");
        
        Campo campo = regK030.getCampo("PER_APUR");
        
        if (campo != null) {
            String perApur = campo.getValor();
            // For example, "T02" is mandatory because it is not annual, "A00" is mandatory by
            // exception, and "A05" falls through to optional.
            if (!perApur.startsWith("A") || perApur.equals("A00")) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        }

        // This is also reached when K030 has no PER_APUR field.
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
