/*
 * Reads the header record "0000" of a fiscal bookkeeping file and copies the taxpayer's identity,
 * period, purpose and profile into an OIE object. The caller picks a layout descriptor, either
 * from the file's final date or from a fixed default; the descriptor tells the reader which fields
 * a record holds and in what order. Field values come from inherited readers: the first call reads
 * record "0000", and the later calls read from that same record. Dates, purpose and profile are
 * checked, and a bad value becomes ExcecaoEscrituracaoInvalida. The file is closed in a finally
 * block at the end of every extraction.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;

public class ArquivoDeOIE extends ArquivoDeEscrituracao {

    private static final long serialVersionUID = 1L;
    /**
     * Read-only handle on this same file, opened once by the constructor.
     */
    private RandomAccessFile arq = null;
    /**
     * Assigned only after the file opens. It is then used in error messages and stored on the OIE
     * as its location.
     */
    private String pathArquivo = null;
    private String ultimoRegistroLido = null;
    private String idUltimoRegistroLido = null;

    /**
     * Runs the superclass setup first, then opens the file for reading. A missing path surfaces as
     * ExcecaoArquivo with the path in its message.
     */
    public ArquivoDeOIE(String caminhoArqEscrituracao) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        super(caminhoArqEscrituracao);
        try {
            // Passing this as the file works because the superclass is a File.
            // FileNotFoundException is also thrown for a path that is a directory or cannot be
            // read.
            this.arq = new RandomAccessFile(this, "r");
            this.pathArquivo = caminhoArqEscrituracao;
        } catch (FileNotFoundException e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(
                    MensagensSistema.MSG_ARQUIVO_NAO_ENCONTRADO.getMensagem(), caminhoArqEscrituracao), e);
        }
    }

    /**
     * Picks the descriptor whose validity covers the file's final bookkeeping date, then delegates
     * to the two-argument overload. A date no descriptor covers gives
     * ExcecaoEscrituracaoNaoSuportada.
     */
    public OIE obterOIE() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        Date data = this.obterDataFinalEscrituracao();
        try {
            EnumXmlDescritorOIE xmlDescritorVigente = EnumXmlDescritorOIE.get((data));

            if (xmlDescritorVigente == null) {
                throw new ExcecaoEscrituracaoNaoSuportada(MensagensSistema.MSG_VERSAO_NAO_SUPORTADA.getMensagem());
            }
            return obterOIE(xmlDescritorVigente.getIdDescritor(), xmlDescritorVigente.getVersao());
        } catch (Throwable t) {
            t.printStackTrace();
            System.out.println("Failure during static initialization" + t);
            throw t;
        }
    }

    /**
     * Builds a fresh OIE. Use the three-argument overload to fill an existing one.
     */
    public OIE obterOIE(int identificadorDoDescritor, int versaoDescritor) throws ExcecaoArquivo,
        ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        OIE oie = new OIE();
        DescritorEscrituracao descritor = null;

        try {
            // The descriptor is looked up by identifier and then by version. It defines the field
            // order that getCampo-style lookups rely on.
            descritor = EnumXmlDescritorOIE.get(identificadorDoDescritor).getDescritorPelaVersao(versaoDescritor);

            oie.setLocalizacaoArquivo(pathArquivo);
            oie.setEnumXmlDescritorOIE(EnumXmlDescritorOIE.get(identificadorDoDescritor));
            oie.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDescritor);

            // The CNPJ is read from record "0000". If it is empty, the CPF field of that same
            // record is read instead, so at most one of the two ends up stored.
            oie.setCpfCnpj(this.lerCampoObrigatorio("0000", "CNPJ", descritor));
            if (oie.getCpfCnpj().equals("")) {
                oie.setCpfCnpj(this.lerCampoObrigatorioDoUltimoRegistroLido("CPF", descritor));
            }
            
            // Unlike the other values, the Ato Cotepe comes from the descriptor enum, not from the
            // file.
            oie.setAtoCotepe(oie.getEnumXmlDescritorOIE().getAtoCotepeQueGerouODescritor());
            oie.setNomeContribuinte(this.lerCampoObrigatorioDoUltimoRegistroLido("NOME", descritor));
            oie.setIe(this.lerCampoObrigatorioDoUltimoRegistroLido("IE", descritor));
            oie.setUf(this.lerCampoObrigatorioDoUltimoRegistroLido("UF", descritor));
            oie.setCodigoMunicipio(this.lerCampoObrigatorioDoUltimoRegistroLido("COD_MUN", descritor));
            
            // A date that fails the DDMMYYYY check is rejected before conversion. For example,
            // "01012020" passes, while "2020-01-01" throws with DT_INI and record 0000 in the
            // message.
            String dataStr = this.lerCampoObrigatorioDoUltimoRegistroLido("DT_INI", descritor);
            if (!UtilData.validaDDMMYYYY(dataStr)) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "DT_INI", "0000"));
            }
            oie.setDataInicial(UtilData.converterDataSped2Date(dataStr));

            dataStr = this.lerCampoObrigatorioDoUltimoRegistroLido("DT_FIN", descritor);
            if (!UtilData.validaDDMMYYYY(dataStr)) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "DT_FIN", "0000"));
            }
            oie.setDataFinal(UtilData.converterDataSped2Date(dataStr));

            try {
                // Any failure, whether a non-numeric text in Integer.valueOf or an error from the
                // enum lookup, is turned into a content error for COD_FIN.
                EnumFinalidade finalidade = EnumFinalidade.get(Integer.valueOf(this.lerCampoObrigatorioDoUltimoRegistroLido("COD_FIN", descritor)));
                oie.setFinalidade(finalidade);
            } catch (Exception e) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "COD_FIN", "0000"));

            }

            try {
                // valueOf needs the text to match an EnumPerfil constant name exactly, including
                // case. Otherwise it throws IllegalArgumentException, which becomes a content
                // error for IND_PERFIL.
                EnumPerfil perfil = EnumPerfil.valueOf(this.lerCampoObrigatorioDoUltimoRegistroLido("IND_PERFIL", descritor));
                oie.setPerfil(perfil);
            } catch (Exception e) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "IND_PERFIL", "0000"));
            }

        } catch (ExcecaoArquivo e) {
            // File errors are rewrapped with the file path, and the original is kept as the cause.
            throw new ExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(),
                    this.pathArquivo), e);
        } 
        catch (ExcecaoEscrituracaoInvalida e) {
            // The format error message is prefixed to the inner message. The inner exception is
            // not kept as a cause.
            throw new ExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" +
                    e.getMessage());
        } finally {
            // Runs on both success and failure, so the file is closed once the extraction ends.
            this.fecharArquivo();
        }
        return oie;
    }

    /**
     * Returns the raw text of one named field from a single record line, using the descriptor's
     * field list for that record to find its column.
     */
    private String getCampo(String nomeCampo, String registro, DescritorEscrituracao descritor)
        throws ExcecaoEscrituracaoInvalida {
        // Quebra a linha em campos
        String campos[] = registro.split("\\|", -1);

        // Lines start with "|", so index 0 is empty and index 1 holds the record name.
        String nomeRegistro = campos[1];

        MetadadosRegistro metadataRegistro = descritor.getMetadadosRegistro(nomeRegistro);
        List<MetadadosCampo> listaCampos = metadataRegistro.getMetadadosCampos();
        MetadadosCampo metadadosCampo;

        for (int i = 0; i < listaCampos.size(); i++) {
            metadadosCampo = listaCampos.get(i);
            // Metadata index i maps to column i+1. For example, a field at list index 2 is read
            // from campos[3]. If the line has too few columns, the search moves on, and if nothing
            // matches, the exception below is thrown.
            if (metadadosCampo.getId().equals(nomeCampo) && campos.length > i + 1) {
                return campos[i + 1];
            }

        }
        throw new ExcecaoEscrituracaoInvalida(String.format(MensagensSistema.MSG_CAMPO_NAO_ENCONTRADO.getMensagem(),
                nomeCampo, nomeRegistro));

    }

    /**
     * Uses the fixed DESCRITOR_OIE_001 identifier and version instead of choosing one by the
     * file's date, and fills the caller's OIE.
     */
    public OIE obterOIE(OIE oie) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
    	EnumXmlDescritorOIE oieDescritorVigente = EnumXmlDescritorOIE.DESCRITOR_OIE_001;
        return obterOIE(oieDescritorVigente.getIdDescritor(), oieDescritorVigente.getVersao(),oie);
    }

    
    /**
     * Same steps as the two-argument overload, but it writes into the given OIE and resolves the
     * descriptor through EnumXmlDescritorEscrituracao.
     */
    public OIE obterOIE(int identificadorDoDescritor, int versaoDescritor,OIE oie) throws ExcecaoArquivo,
        ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        DescritorEscrituracao descritor = null;

        try {
            // The identifier and version are resolved against EnumXmlDescritorEscrituracao, not
            // EnumXmlDescritorOIE. That enum is also the one stored on the OIE below.
            descritor = EnumXmlDescritorEscrituracao.get(identificadorDoDescritor).getDescritorPelaVersao(versaoDescritor);

            oie.setLocalizacaoArquivo(pathArquivo);
            oie.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(identificadorDoDescritor));
            oie.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDescritor);

            oie.setCpfCnpj(this.lerCampoObrigatorio("0000", "CNPJ", descritor));
            if (oie.getCpfCnpj().equals("")) {
                oie.setCpfCnpj(this.lerCampoObrigatorioDoUltimoRegistroLido("CPF", descritor));
            }
            // The Ato Cotepe is taken from the EnumXmlDescritorEscrituracao entry just stored on
            // the OIE.
            oie.setAtoCotepe(oie.getEnumXmlDescritorEscrituracao().getAtoCotepe());
            oie.setNomeContribuinte(this.lerCampoObrigatorioDoUltimoRegistroLido("NOME", descritor));
            oie.setIe(this.lerCampoObrigatorioDoUltimoRegistroLido("IE", descritor));
            oie.setUf(this.lerCampoObrigatorioDoUltimoRegistroLido("UF", descritor));
            oie.setCodigoMunicipio(this.lerCampoObrigatorioDoUltimoRegistroLido("COD_MUN", descritor));
            
            String dataStr = this.lerCampoObrigatorioDoUltimoRegistroLido("DT_INI", descritor);
            if (!UtilData.validaDDMMYYYY(dataStr)) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "DT_INI", "0000"));
            }
            oie.setDataInicial(UtilData.converterDataSped2Date(dataStr));

            dataStr = this.lerCampoObrigatorioDoUltimoRegistroLido("DT_FIN", descritor);
            if (!UtilData.validaDDMMYYYY(dataStr)) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "DT_FIN", "0000"));
            }
            oie.setDataFinal(UtilData.converterDataSped2Date(dataStr));

            try {
                EnumFinalidade finalidade = EnumFinalidade.get(Integer.valueOf(this.lerCampoObrigatorioDoUltimoRegistroLido("COD_FIN", descritor)));
                oie.setFinalidade(finalidade);
            } catch (Exception e) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "COD_FIN", "0000"));

            }

            try {
                EnumPerfil perfil = EnumPerfil.valueOf(this.lerCampoObrigatorioDoUltimoRegistroLido("IND_PERFIL", descritor));
                oie.setPerfil(perfil);
            } catch (Exception e) {
                throw new ExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "IND_PERFIL", "0000"));
            }

        } catch (ExcecaoArquivo e) {
            throw new ExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(),
                    this.pathArquivo), e);
        } 
        catch (ExcecaoEscrituracaoInvalida e) {
            throw new ExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" +
                    e.getMessage());
        } finally {
            // The file is closed here as well. Because the OIE is passed in, the fields set before
            // a failure stay set on the caller's object.
            this.fecharArquivo();
        }
        return oie;
    }

}
