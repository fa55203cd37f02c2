/*
 * Builds the record 0000 entity from a taxpayer's registration data, using the field metadata that
 * the taxpayer's XML descriptor holds for code 0000 and filling each field by name.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.util.registro;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class Registro0000 {

    public static Registro getRegistro0000(Contribuinte contribuinte) {
    	MetadadosRegistro metadadosRegistro0000 = contribuinte.getEnumXmlDescritorContribuinte().getDescritor().getMetadadosRegistro("0000");
        Registro registro = new Registro(0L, metadadosRegistro0000);
        registro.getCampo("NOME").setValor(contribuinte.getNome());
        // Only one of CNPJ or CPF gets a value, chosen by isCnpj; the same getCpfCnpj value feeds
        // either field after passing through Formatador.removePontoBarraHifenDeString.
        if (contribuinte.isCnpj()) {
            registro.getCampo("CNPJ").setValor(Formatador.removePontoBarraHifenDeString(contribuinte.getCpfCnpj()));
        } else {
            registro.getCampo("CPF").setValor(Formatador.removePontoBarraHifenDeString(contribuinte.getCpfCnpj()));
        }
        registro.getCampo("UF").setValor(contribuinte.getUf());
        registro.getCampo("IE").setValor(contribuinte.getIe());
        registro.getCampo("COD_MUN").setValor(contribuinte.getCodMun());
        registro.getCampo("IM").setValor(contribuinte.getIm());
        registro.getCampo("SUFRAMA").setValor(contribuinte.getSuframa());
        // IND_ATIV is turned into text with String.valueOf before being set, like the other field
        // values.
        registro.getCampo("IND_ATIV").setValor(String.valueOf(contribuinte.getIndAtiv()));
        return registro;
    }

    public static Registro getRegistro0000(EscrituracaoFiscal escrituracao) {
        return null; // FIXME Criar o registro 0000
    }

}
