package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

public class LeitorArquivoHierarquicoInputStreamRecuperarEcd extends
LeitorArquivoHierarquicoInputStream {

    /**
     * Set only from a 0000 line whose year is 2019 or later and that splits into at least 24
     * parts; reset to null for earlier or non-numeric years.
     */
    protected String codPlanRef;
    protected DescritorEscrituracao descritorEcf;

    public LeitorArquivoHierarquicoInputStreamRecuperarEcd(InputStream is,
            DescritorEscrituracao descritorEcd, DescritorEscrituracao descritorEcf) throws ExcecaoLeitorEscrituracao {
        super(is, descritorEcd);
        this.descritorEcf = descritorEcf;
    }

    @Override
    public String getLinha() throws ExcecaoLeitorEscrituracao {

        String linha = super.getLinha();

        if (linha != null) {

            if (linha.startsWith("|0000|")) {

                try {

                    // Four characters at offsets 15 to 18 of the line.
                    int ano = Integer.valueOf(linha.substring(15, 19));

                    if (ano >= 2019) {

                        // split yields an empty element before the leading pipe, so campos[1] is
                        // 0000 and campos[23] is the 23rd field.
                        String[] campos = linha.split("\\|");

                        if (campos.length >= 24) {
                            codPlanRef = campos[23];
                        }

                    } else {

                        codPlanRef = null;

                    }

                } catch (NumberFormatException e) {
                    codPlanRef = null;
                }
            }

            if (linha.startsWith("|I") || linha.startsWith("|i")) {

                // For example, |I050|... gives C050; a lowercase i gives the same name.
                String nomeRegistro = "C" + linha.substring(2, 5);

                DescritorEscrituracao descritor = getDescritorEscrituracao();
                MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(nomeRegistro);

                if (metadadosRegistro != null) {

                    int qtdCampos = metadadosRegistro.getMetadadosCampos().size();

                    if (nomeRegistro.equals("C155") || nomeRegistro.equals("C157") || nomeRegistro.equals("C355")) {
                        qtdCampos = qtdCampos - 1;
                    }

                    // With qtdCampos 3 the fourth pipe is sought, so |I050|a|b|c| becomes
                    // |I050|a|b|. No cut is made when that pipe is missing or is already the last
                    // character.
                    int fim = StringUtils.ordinalIndexOf(linha, "|", qtdCampos + 1);

                    if (fim != -1 && fim != linha.length() - 1) {
                        linha = linha.substring(0, fim + 1);
                    }
                }

                StringBuilder sb = new StringBuilder(linha);
                sb.setCharAt(1, 'C');

                // Adds back one empty trailing field for the three registers whose count was
                // reduced above.
                if (nomeRegistro.equals("C155") || nomeRegistro.equals("C157") || nomeRegistro.equals("C355")) {
                    sb.append("|");
                }

                // codPlanRef is appended only when the ECF descriptor id, parsed as an int, is
                // below 7000.
                if (nomeRegistro.equals("C051") && codPlanRef != null && Integer.parseInt(descritorEcf.getId()) < 7000) {
                    sb.append(codPlanRef).append("|");
                }

                return sb.toString();
            }

            if (linha.startsWith("|C") || linha.startsWith("|c")) {

                StringBuilder sb = new StringBuilder(linha);
                sb.setCharAt(1, '#');

                return sb.toString();
            }

        }

        return linha;
    }

}
