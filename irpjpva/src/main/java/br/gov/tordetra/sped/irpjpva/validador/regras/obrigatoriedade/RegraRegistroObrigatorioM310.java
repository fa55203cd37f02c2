/*
 * Decides whether an M310 record is required from the IND_RELACAO field of its parent, loaded from
 * persistence by the parent id. A value of 2 or 3 gives OBRIGATORIO and any other value gives
 * NAO_DEVE_EXISTIR. A missing parent, a lookup failure or a record of another id gives
 * FACULTATIVO.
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

public class RegraRegistroObrigatorioM310 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        if (registroLido != null) {
            //se estiver no registro m310
            if (registroLido.getMetadadosRegistro().getId().equals("M310")) {
                 // pega o registro pai
                 try {
                    List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
                    // The filter compares the structural ID field with the parent id, turned into
                    // text with String.valueOf.
                    filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID.getNomeCampo(), String.valueOf(registroLido.getIdPai()), EnumComparadores.IGUAL));
                    // Searches the parent type taken from the M310 metadata and keeps the first
                    // match. A null result falls through to the final FACULTATIVO.
                    Registro registroM300 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registroLido.getMetadadosRegistro().getMetadadosRegistroPai(), filtro);
                    if (registroM300 != null) {
                        Campo campo = registroM300.getCampo("IND_RELACAO");
                        // An absent field counts as an empty string. So a parent with IND_RELACAO
                        // 1, or with no such field at all, yields NAO_DEVE_EXISTIR.
                        String indRelacao = campo != null ?  campo.getValor() : "";
                        if ("2".equals(indRelacao) || "3".equals(indRelacao)) {
                            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                        } else {
                            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                        }
                    }
                } catch (ExcecaoRegistroCorrompido e) {
                    // Persistence and corrupted-record errors are printed, and the method ends
                    // with FACULTATIVO.
                    e.printStackTrace();
                } catch (ExcecaoAcessoPersistencia e) {
                    e.printStackTrace();
                }
            } else {
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }


}
