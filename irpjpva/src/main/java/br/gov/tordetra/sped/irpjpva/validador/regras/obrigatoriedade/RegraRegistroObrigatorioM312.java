/*
 * Makes a record required when the VL_CTA amount of its parent is smaller than the VALOR_G amount
 * of that parent's own parent; both ancestors are found by id lookups in persistence. It never
 * returns NAO_DEVE_EXISTIR. Every other outcome, including a missing ancestor, an empty amount or
 * a lookup error, is FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraRegistroObrigatorioM312 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        if (registroLido != null) {
            // No record id is checked here, so every non-null record triggers both lookups.
            try {
                // busca o M310 pai e, a partir dele, o M300;
                // obrigatório quando VL_CTA do M310 é menor que VALOR_G do M300
                List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
                filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID.getNomeCampo(), String.valueOf(registroLido.getIdPai()), EnumComparadores.IGUAL));
                Registro registroM310 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registroLido.getMetadadosRegistro().getMetadadosRegistroPai(), filtro);
                Registro registroM300 = null;
                if (registroM310 != null) {
                    // The list is cleared so the second query filters only on the grandparent id;
                    // if it were kept, the query would also require the old parent id.
                    filtro.clear();
                    filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID.getNomeCampo(), String.valueOf(registroM310.getIdPai()), EnumComparadores.IGUAL));
                    // The grandparent type comes from the parent's metadata, not from the read
                    // record's metadata.
                    registroM300 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registroM310.getMetadadosRegistro().getMetadadosRegistroPai(), filtro);
                }
                if (registroM310 != null && registroM300 != null) {
                    // Both amounts must be non-empty according to Campo.verificaVazio before they
                    // are converted; otherwise the result stays FACULTATIVO.
                    if (!Campo.verificaVazio(registroM310.getCampo("VL_CTA").getValor()) && !Campo.verificaVazio(registroM300.getCampo("VALOR_G").getValor())){
                        // The comparison is strict. VL_CTA 100 against VALOR_G 150 gives compareTo
                        // -1 and OBRIGATORIO, while 150 against 150 gives 0 and FACULTATIVO.
                        if (registroM310.getCampo("VL_CTA").getBigDecimal(2).compareTo(registroM300.getCampo("VALOR_G").getBigDecimal(2)) < 0 ) {
                            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                        }

                    }
                }
            } catch (ExcecaoRegistroCorrompido e) {
                // Errors are only printed, and FACULTATIVO is returned below.
                e.printStackTrace();
            } catch (ExcecaoAcessoPersistencia e) {
                e.printStackTrace();
            }
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }


}
