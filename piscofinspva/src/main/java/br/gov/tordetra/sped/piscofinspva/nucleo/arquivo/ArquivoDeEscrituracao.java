/*
 * Reads a pipe-delimited escrituração text file through a read-only RandomAccessFile and turns the
 * fields of its opening records into an Escrituracao. obterEscrituracao() first takes the final
 * date straight from the first line with obterDataFinalEscrituracao, because that date decides
 * which descriptor is in force. It then reads record 0000 once and takes every later 0000 field
 * from that cached line. lerRegistroObrigatorio moves one shared file pointer and records the last
 * line and id it searched for, and both the rewind rule and
 * lerCampoObrigatorioDoUltimoRegistroLido depend on them. fecharArquivo releases the handle.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.arquivo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumNaturezaPJ;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;

/**
 * Classe que representa um arquivo de escrituração
 */
public class ArquivoDeEscrituracao extends Arquivo {

    private static final long serialVersionUID = 1L;

    /**
     * Handle opened by the constructor and shared by every read; being transient, it is null in a
     * deserialized copy.
     */
    private transient RandomAccessFile arq = null;

    /**
     * Path kept only to fill error messages; it is set once the file has opened.
     */
    private String pathArquivo = null;

    /**
     * Full line of the last record found, or null after a failed search; getCampo parses it when
     * the caller asks for the last record read.
     */
    private String ultimoRegistroLido = null;

    /**
     * Id of the last record requested, stored even when it was not found, and compared with the
     * next request to decide whether to rewind.
     */
    private String idUltimoRegistroLido = null;

    public ArquivoDeEscrituracao(String caminhoArqEscrituracao) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        super(caminhoArqEscrituracao);
        try {
            // The RandomAccessFile(File, String) overload is used here, so the file opened is this
            // object's own path, in read-only mode.
            arq = new RandomAccessFile(this, "r");
            pathArquivo = caminhoArqEscrituracao;
        } catch (FileNotFoundException e) {
            throw FabricaExcecao.getExcecaoArquivo(
                    String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), caminhoArqEscrituracao), e);
        }
    }

    /**
     * Returns true only when the final byte is a line feed or carriage return. On an empty file,
     * seek(-1) throws IOException, which is reported as ExcecaoArquivo.
     */
    public boolean finalDeUltimaLinhaOk() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        try {
            arq.seek(arq.length() - 1);

            int ultimo = arq.read();

            if (ultimo != 10 && ultimo != 13) {
                return false;
            }

            // The pointer goes back to the start only on success; the false path leaves it at end
            // of file.
            arq.seek(0);

            return true;
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoArquivo(
                    String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        }
    }

    /**
     * Searches forward from the current position, so record ids are expected in ascending order.
     * RandomAccessFile.readLine maps each byte to one char and does not decode multi-byte text.
     */
    public String lerRegistroObrigatorio(String idRegistro) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        try {
            String registro;

            // Rewinds only after a successful read and when the new id sorts lexically before the
            // previous one. For example, asking for 0000 after 0035 seeks to 0, while asking for
            // 0035 after 0000 keeps scanning forward.
            if (ultimoRegistroLido != null && idRegistro.compareTo(idUltimoRegistroLido) < 0) {
                arq.seek(0);
            }

            // Record 0000 must be the very next line, with no scan. Any other id is searched line
            // by line until a line starts with |id|, or end of file gives null.
            if (!idRegistro.equals("0000")) {
                do {
                    registro = arq.readLine();
                } while (registro != null && !registro.startsWith("|" + idRegistro + "|"));
            } else {
                registro = arq.readLine();
                if (registro != null && !registro.startsWith("|0000|")) {
                    registro = null;
                }
            }

            // Both fields are updated before the null check, so a failed search clears the cached
            // line.
            ultimoRegistroLido = registro;
            idUltimoRegistroLido = idRegistro;

            if (registro == null) {
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
                        String.format(MensagensSistema.MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO.getMensagem(), idRegistro));
            }
            return registro;
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoArquivo(
                    String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        }
    }

    /**
     * Finds the record and then extracts one field from it, so the pointer ends just after that
     * record.
     */
    public String lerCampoObrigatorio(String nomeRegistro, String nomeCampo, DescritorEscrituracao descritor)
            throws ExcecaoEscrituracaoInvalida, ExcecaoArquivo {
        try {
            String regBuffer = lerRegistroObrigatorio(nomeRegistro);
            return getCampo(nomeCampo, regBuffer, descritor);
        } catch (ExcecaoArquivo e) {
            throw e;
        } catch (ExcecaoEscrituracaoInvalida e) {
            throw e;
        }
    }

    private String getCampo(String nomeCampo, String registro, DescritorEscrituracao descritor)
            throws ExcecaoEscrituracaoInvalida {
        // The limit of -1 keeps trailing empty fields. For example, "|0000|006|0|" splits into "",
        // "0000", "006", "0", "". Index 0 is always the empty text before the first pipe.
        String[] campos = registro.split("\\|", -1);

        String nomeRegistro = campos[1];

        MetadadosRegistro metadataRegistro = descritor.getMetadadosRegistro(nomeRegistro);
        List<MetadadosCampo> listaCampos = metadataRegistro.getMetadadosCampos();

        for (int i = 0; i < listaCampos.size(); i++) {
            MetadadosCampo metadadosCampo = listaCampos.get(i);
            if (metadadosCampo.getId().equals(nomeCampo)) {
                // Descriptor field i maps to campos[i + 1]: with fields REG, COD_VER, the name
                // COD_VER at i = 1 returns campos[2], which is "006". When the line has too few
                // fields, the loop continues and ends in the not-found exception.
                if (i + 1 < campos.length) {
                    return campos[i + 1];
                }
            }
        }

        throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
                String.format(MensagensSistema.MSG_CAMPO_NAO_ENCONTRADO.getMensagem(), nomeCampo, nomeRegistro));
    }

    /**
     * Precondition: a previous lerRegistroObrigatorio call must have found a record, because this
     * parses the cached line without touching the file.
     */
    public String lerCampoObrigatorioDoUltimoRegistroLido(String nomeCampo, DescritorEscrituracao descritor)
            throws ExcecaoEscrituracaoInvalida {
        return getCampo(nomeCampo, ultimoRegistroLido, descritor);
    }

    public void fecharArquivo() throws ExcecaoArquivo {
        try {
            arq.close();
        } catch (IOException e) {
            // A failure to close is reported with the same cannot-be-read message used for read
            // errors.
            throw FabricaExcecao.getExcecaoArquivo(
                    String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        }
    }

    /**
     * Método que obtém as informações mínimas necessária (leiaute, tipo de
     * escrituracao e etc) a partir do arquivo.
     */
    public Escrituracao obterEscrituracao() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        // The date is taken from raw text because no descriptor has been chosen yet.
        Date data = obterDataFinalEscrituracao();

        EnumXmlDescritorEscrituracao xmlDescritorVigente = EnumXmlDescritorEscrituracao.get(data);

        if (xmlDescritorVigente == null) {
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_DATA_INCOMPATIVEL_DESCRITORES.getMensagem());
        }

        return obterEscrituracao(xmlDescritorVigente.getIdDescritor(), xmlDescritorVigente.getVersaoVigente());
    }

    /**
     * Expects the pointer at the start of the file, as in a fresh object or after
     * obterDataFinalEscrituracao, because 0000 is taken only from the next line read.
     */
    public Escrituracao obterEscrituracao(int identificadorDoDescritor, int versaoDescritor)
            throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        String dataStr;

        Escrituracao escrituracao = new Escrituracao();
        DescritorEscrituracao descritor = null;

        try {
            descritor = EnumXmlDescritorEscrituracao.get(identificadorDoDescritor).getDescritorPelaVersao(versaoDescritor);

            escrituracao.setLocalizacaoArquivo(pathArquivo);
            escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(identificadorDoDescritor));
            escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDescritor);

            // This read loads and caches the 0000 line. It must come first, since every following
            // field is taken from that cached line.
            escrituracao.setCnpj(lerCampoObrigatorio("0000", "CNPJ", descritor));
            escrituracao.setNomeContribuinte(lerCampoObrigatorioDoUltimoRegistroLido("NOME", descritor));

            dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_INI", descritor);
            // Each date is checked with validaDDMMYYYY before conversion, so a malformed date
            // raises ExcecaoEscrituracaoInvalida instead of failing inside the converter.
            if (!UtilData.validaDDMMYYYY(dataStr)) {
                throw FabricaExcecao
                        .getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_DATA_VALIDA.getMensagem() + " (0000 DT_INI)"));
            }
            escrituracao.setDataInicial(UtilData.converterDataSped2Date(dataStr));

            dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_FIN", descritor);
            if (!UtilData.validaDDMMYYYY(dataStr)) {
                throw FabricaExcecao
                        .getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_DATA_VALIDA.getMensagem() + " (0000 DT_FIN)"));
            }
            escrituracao.setDataFinal(UtilData.converterDataSped2Date(dataStr));

            // obter tipo da escrituração
            try {
                EnumTipoEscrituracao tipoEsc = EnumTipoEscrituracao.get(Integer.valueOf(lerCampoObrigatorioDoUltimoRegistroLido("TIPO_ESCRIT", descritor)));
                escrituracao.setTipoEscrituracao(tipoEsc);
            } catch (Exception e) {
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_ERRO_TIPO_CAMPO.getMensagem() + " (0000 TIPO_ESCRIT)"));
            }

            // The leiaute depends on the final date, so it must be set after setDataFinal.
            escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(escrituracao.getDataFinal()));

            String naturezaEscrituracaoStr = lerCampoObrigatorioDoUltimoRegistroLido("IND_SIT_ESP", descritor);
            // An empty IND_SIT_ESP is allowed and stored as null; any other non-numeric text is
            // rejected.
            if ("".equals(naturezaEscrituracaoStr)) {
                escrituracao.setNaturezaEscrituracao(null);
            } else {
                try {
                    int naturezaEscrituracao = Integer.parseInt(naturezaEscrituracaoStr);
                    escrituracao.setNaturezaEscrituracao(naturezaEscrituracao);
                } catch (NumberFormatException e) {
                    throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
                            String.format(MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "IND_SIT_ESP", "0000"));
                }
            }

            escrituracao.setNumeroReciboAnterior(lerCampoObrigatorioDoUltimoRegistroLido("NUM_REC_ANTERIOR", descritor));

            if (lerCampoObrigatorioDoUltimoRegistroLido("IND_NAT_PJ", descritor)
                    .equals(EnumNaturezaPJ.SOCIEDADE_CONTA_PARTICIPACAO.getCodigo())) {
                // Only this branch leaves 0000: it scans forward for record 0035, and its absence
                // makes the file invalid.
                escrituracao.setCod_scp(lerCampoObrigatorio("0035", "COD_SCP", descritor));
            }

        } catch (ExcecaoArquivo e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        } catch (ExcecaoEscrituracaoInvalida e) {
            // Validation messages are prefixed with the invalid-format text, separated by a
            // newline.
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + e.getMessage());
        }
        return escrituracao;
    }

    /**
     * Método que obtém a data final da escrituração a partir do arquivo.
     */
    public Date obterDataFinalEscrituracao() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        String linha = null;
        try {
            // The pointer is rewound before and after reading the first line, so later record
            // reads start from the top.
            arq.seek(0);
            linha = arq.readLine();
            arq.seek(0);
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        }
        try {
            if (linha != null && linha.startsWith("|0000|")) {
                int i = 0;
                int qtdPipe = 0;
                // Stops just past the seventh pipe, the start of the field labelled DT_FIN in the
                // message below. For "|0000|006|0|||01012020|31012020|", the loop ends at i = 23
                // and the substring is "31012020".
                while (i < linha.length() && qtdPipe < 7) {
                    if (linha.charAt(i) == '|') {
                        qtdPipe++;
                    }
                    i++;
                }

                if (qtdPipe == 7) {
                    // Requires at least one character after the eight date characters, usually the
                    // closing pipe; otherwise control reaches the structure-invalid exception.
                    if (i + 8 < linha.length()) {
                        String dt = linha.substring(i, i + 8);
                        if (UtilData.validaDDMMYYYY(dt)) {
                            return UtilData.converterDataSped2Date(dt);
                        } else {
                            throw FabricaExcecao
                                    .getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_DATA_VALIDA.getMensagem() + " (0000 DT_FIN)"));
                        }
                    }

                }
            }

            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_ESTRUTURA_INVALIDA_0000.getMensagem());
        } catch (ExcecaoEscrituracaoInvalida e) {
            // This also wraps the exceptions thrown above, so each message from this method
            // carries the invalid-format prefix.
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + e.getMessage());
        }
    }

}
