/*
 * Decides whether a C051 may appear by reading its parent C050 straight from persistence rather
 * than from the session. The parent is found by its structural ID matching the read record's
 * parent id, and its IND_CTA field chooses the result: A in either case makes the record optional,
 * and any other value forbids it. With no read record, no parent found, or a persistence error,
 * the record is optional.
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

/**
 * Regra de obrigatoriedade para o registro C051. Verificar se existe o 
 * registro C050 e se o campo IND_CTA=A.
 */
public class RegraRegistroObrigatorioC051 extends ValidadorAbstrato implements IObrigatoriedade {
    
    @Override
    public EnumTipoObrigatoriedadeRegistro
            getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) {
        
        // Busca o registro pai (C050) pelo identificador.
        if (registroLido != null) {
            try {
                List<FiltroCampoValorComparador> filtro = new ArrayList<>();
                // Builds a single equality filter, so an idPai of 57 gives ID = "57", and runs it
                // against the parent record type taken from the read record's own metadata.
                filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID.getNomeCampo(), String.valueOf(
                    registroLido.getIdPai()), EnumComparadores.IGUAL));
                Registro regC050 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
                    registroLido.getMetadadosRegistro().getMetadadosRegistroPai(), filtro);
                if(regC050 != null) {
                    Campo campo = regC050.getCampo("IND_CTA");
                    String indCta = (campo != null) ? campo.getValor(): "";
                    // equalsIgnoreCase accepts a as well as A. A missing field becomes an empty
                    // string and so forbids the record.
                    if(indCta.equalsIgnoreCase("A")){
                        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
                    } else {
                        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                    }
                }
            } catch
              (ExcecaoRegistroCorrompido e) {
                // Both persistence exceptions are only printed, so control reaches the final
                // FACULTATIVO.
                e.printStackTrace();
              } catch
              (ExcecaoAcessoPersistencia e) {
                e.printStackTrace();
              }
        }
        
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
