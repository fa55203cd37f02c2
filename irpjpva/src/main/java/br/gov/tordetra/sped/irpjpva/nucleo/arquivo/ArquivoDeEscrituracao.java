package br.gov.tordetra.sped.irpjpva.nucleo.arquivo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaTributacaoLucro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaQualificacaoAssinante;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.RegraAnoDiferente;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.RegraDataIniMaior;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.RegraDataMinima;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.RegraDtFinalEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.RegraDtInicioEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.RegraScpNaoPreencher;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.RegraScpObrigatorio;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidador;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.math.NumberUtils;

public class ArquivoDeEscrituracao extends Arquivo {

    private static final long serialVersionUID = 1L;

    private RandomAccessFile arq = null;
    private String pathArquivo = null;
    private String ultimoRegistroLido = null;
    private String idUltimoRegistroLido = null;

    /**
     * Abre o arquivo. Se não for possível, uma exceção é lançada.
     * Caso seja possível abrir, o cursor se posiciona na primeira
     * linha do arquivo.
     *
     * @param caminhoArqEscrituracao Caminho do arquivo de escrituração.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo Exceção relacionada a problemas de leitura ou escrita de arquivos.
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    public ArquivoDeEscrituracao(String caminhoArqEscrituracao) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        super(caminhoArqEscrituracao);
        try {
            // The file is opened read-only. The handle stays open until fecharArquivo is called.
            arq = new RandomAccessFile(this, "r");
            pathArquivo = caminhoArqEscrituracao;
        } catch (FileNotFoundException e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), caminhoArqEscrituracao), e);
        }
    }

    /**
     * Verifica se a última linha do arquivo não foi truncada ou se existe
     * uma linha em branco ao final do arquivo.
     *
     * @return true se o arquivo termina com quebra de linha.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo Exceção relacionada a problemas de leitura de arquivos.
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    public boolean finalDeUltimaLinhaOk() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        try {
            //Testa se há quebra de linha na última linha do arquivo
            arq.seek(arq.length() - 1);
            int ultimo = arq.read();
            if (ultimo != '\n' && ultimo != '\r') {
                return false;
            }
            arq.seek(0);
            return true;
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        }
    }

    /**
     * Lê um registro do arquivo e atualiza a posição do ponteiro do arquivo.
     * Útil para ser usado no caso de alguns registros, como os de nível zero,
     * que se referem a informações que vão ser consultadas em outros registros.
     *
     * @param idRegistro String Identificador do registro a ser lido. (0000, 9999, ...)
     *
     * @return A String completa com todo o registro que foi lido.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    public String lerRegistro(String idRegistro) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        return lerRegistro(idRegistro, null);
    }

    /**
     * Lê um registro do arquivo e atualiza a posição do ponteiro do arquivo.
     * Útil para ser usado no caso de alguns registros, como os de nível zero,
     * que se referem a informações que vão ser consultadas em outros registros.
     *
     * @param idRegistro String Identificador do registro a ser lido. (0000, 9999, ...)
     * @param idRegistroGuarda String Identificador do próximo registro da escrituração. Será utilizado como guarda para impedir que sejam lidos registros de outro bloco diferente do registro desejado.
     *
     * @return A String completa com todo o registro que foi lido.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    public String lerRegistro(String idRegistro, String idRegistroGuarda) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
        try {
            /*
             * Se o registro atual for menor que o registro solicitado para a leitura, tentamos começar a
             * ler a partir do registro atual -> apenas ganhando performance.
             */
            if (ultimoRegistroLido != null && idRegistro.compareTo(idUltimoRegistroLido) < 0) {
                arq.seek(0);
            }
            String registro = "";
            //Trata leitura específica quando o registro for o primeiro do bloco 0.
            if (!idRegistro.equals("0000")) {
                do {
                    registro = arq.readLine();
                    if (idRegistroGuarda != null) {
                        // Reaching the guard record means the wanted record was not found before
                        // the next block, so the search stops at once and does not scan the rest
                        // of the file.
                        if (registro != null && registro.startsWith("|" + idRegistroGuarda + "|")) {
                            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensSistema.MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO.getMensagem(), idRegistro));
                        }
                    }
                } while (registro != null && !registro.startsWith("|" + idRegistro + "|"));
            } else {
                registro = arq.readLine();
                if (registro != null) {
                    if (!registro.startsWith("|0000|")) {
                        registro = null;
                    }
                }
            }
            // These are set even when nothing was found. After a failure ultimoRegistroLido is
            // null, and lerCampoDoUltimoRegistroLido would then fail inside getCampo.
            ultimoRegistroLido = registro;
            idUltimoRegistroLido = idRegistro;
            if (registro == null) {
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensSistema.MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO.getMensagem(), idRegistro));
            }
            return registro;
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        }
    }

    /**
     * Realiza a leitura de um campo contido em um registro específico.
     *
     * @param nomeRegistro String Identificador do registro a ser lido. (0000, 9999, ...)
     * @param nomeCampo String Identificador do campo a ser lido dentro do registro especificado.
     * @param descritor DescritorEscrituracao Descritor com a estrutura da escrituração que está sendo lida.
     *
     * @return conteúdo do campo.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo Exceção relacionada a problemas de leitura ou escrita de arquivos.
     */
    public String lerCampo(String nomeRegistro, String nomeCampo, DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida, ExcecaoArquivo {
        String regBuffer = null;
        try {
            regBuffer = lerRegistro(nomeRegistro);
            return getCampo(nomeCampo, regBuffer, descritor);
        } catch (ExcecaoArquivo e) {
            throw e;
        } catch (ExcecaoEscrituracaoInvalida e) {
            throw e;
        }
    }

    private String getCampo(String nomeCampo, String registro, DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
        // The limit -1 keeps empty fields, so positions match the descriptor. campos[0] is the
        // empty text before the leading '|', campos[1] is the record id, and field i of the
        // metadata is at campos[i + 1].
        String[] campos = registro.split("\\|", -1);
        String nomeRegistro = campos[1];
        MetadadosRegistro metadataRegistro = descritor.getMetadadosRegistro(nomeRegistro);
        List<MetadadosCampo> listaCampos = metadataRegistro.getMetadadosCampos();
        for (int i = 0; i < listaCampos.size(); i++) {
            MetadadosCampo metadadosCampo = listaCampos.get(i);
            if (metadadosCampo.getId().equals(nomeCampo)) {
                // A line with fewer fields than the metadata lists causes a "field not found"
                // error and does not throw an index error.
                if (i + 1 < campos.length) {
                    return campos[i + 1];
                }
            }
        }
        throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensSistema.MSG_CAMPO_NAO_ENCONTRADO.getMensagem(), nomeCampo, nomeRegistro));
    }

    /**
     * Recupera o conteúdo de um campo específico no último registro lido.
     *
     * @param nomeCampo String com identificador do campo dentro do registro.
     * @param descritor DescritorEscrituracao Descritor com a estrutura da escrituração que está sendo lida.
     *
     * @return String com o conteúdo do campo.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    public String lerCampoDoUltimoRegistroLido(String nomeCampo, DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
        // This depends on the cursor state, so it reads the record left by the most recent
        // lerRegistro or lerProximoRegistro.
        return getCampo(nomeCampo, ultimoRegistroLido, descritor);
    }

    /**
     * Fecha o arquivo de escrituração.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo Exceção relacionada a problemas de leitura ou escrita de arquivos.
     */
    public void fecharArquivo() throws ExcecaoArquivo {
        try {
            arq.close();
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        }
    }

    /**
     * Recupera a escrituração contida em um arquivo.
     *
     * @return Escrituracao
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo Exceção relacionada a problemas de leitura ou escrita de arquivos.
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada Exceção relacionada a problemas no suporte ao tipo de escrituração do arquivo lido.
     */
    public Escrituracao obterEscrituracao() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        // The descriptor and its version are chosen from a date taken from the raw first line,
        // before any descriptor exists to parse 0000 through metadata.
        EnumXmlDescritorEscrituracao xmlDescritorVigente = EnumXmlDescritorEscrituracao.get(obterDataParaRecuperarLeiaute());

        if (xmlDescritorVigente == null) {
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_DATA_INCOMPATIVEL_DESCRITORES.getMensagem());
        }

        return obterEscrituracao(xmlDescritorVigente.getIdDescritor(), xmlDescritorVigente.getVersaoVigente());
    }

    private Escrituracao obterEscrituracao(int identificadorDoDescritor, int versaoDescritor) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        Escrituracao escrituracao = new Escrituracao();
        DescritorEscrituracao descritor = null;
        String dado = null;

        try {
            descritor = EnumXmlDescritorEscrituracao.get(identificadorDoDescritor).getDescritorPelaVersao(versaoDescritor);

            // reg0000 is built only with the fields the local rules and ValidadorCNPJ check below.
            // Fields are added in the order they are read.
            Registro reg0000 = new Registro(0, descritor.getMetadadosRegistro("0000"), true);

            escrituracao.setLocalizacaoArquivo(this.pathArquivo);
            escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(identificadorDoDescritor));
            escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDescritor);

            // Obtém o Nome Empresarial do Contribuinte
            escrituracao.setNomeContribuinte(lerCampo("0000", "NOME", descritor));

            // Obtém o CNPJ do Contribuinte
            dado = lerCampoDoUltimoRegistroLido("CNPJ", descritor).toUpperCase();
            escrituracao.setCnpj(dado);
            reg0000.adicionarCampo(new Campo("CNPJ", dado));

            escrituracao.setCodScp(lerCampoDoUltimoRegistroLido("COD_SCP", descritor));
            escrituracao.setRetificadora(lerCampoDoUltimoRegistroLido("RETIFICADORA", descritor));
            escrituracao.setNumeroReciboAnterior(lerCampoDoUltimoRegistroLido("NUM_REC", descritor));

            dado = lerCampoDoUltimoRegistroLido("DT_INI", descritor);
            if (!UtilData.validaDDMMYYYY(dado)) {
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_DATA_VALIDA.getMensagem() + " (0000 DT_INI)"));
            }
            escrituracao.setDataInicial(UtilData.converterDataSped2Date(dado));
            reg0000.adicionarCampo(new Campo("DT_INI", dado));

            reg0000.adicionarCampo(new Campo("IND_SIT_INI_PER", lerCampoDoUltimoRegistroLido("IND_SIT_INI_PER", descritor)));

            dado = lerCampoDoUltimoRegistroLido("DT_FIN", descritor);
            if (!UtilData.validaDDMMYYYY(dado)) {
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_DATA_VALIDA.getMensagem() + " (0000 DT_FIN)"));
            }
            escrituracao.setDataFinal(UtilData.converterDataSped2Date(dado));
            // The layout comes from the real DT_FIN, while the descriptor was chosen with the date
            // adjusted for SIT_ESPECIAL.
            escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(escrituracao.getDataFinal()));
            reg0000.adicionarCampo(new Campo("DT_FIN", dado));

            dado = lerCampoDoUltimoRegistroLido("SIT_ESPECIAL", descritor);
            // SIT_ESPECIAL is mandatory here and an empty value is rejected. IND_SIT_INI_PER,
            // below, accepts an empty value as null.
            if ("".equals(dado)) {
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(
                        MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "SIT_ESPECIAL", "0000"));
            } else {
                try {
                    escrituracao.setSitEspecial(Integer.parseInt(dado));
                } catch (NumberFormatException e) {
                    throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(
                            MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "SIT_ESPECIAL", "0000"));
                }
            }
            reg0000.adicionarCampo(new Campo("SIT_ESPECIAL", dado));

            dado = lerCampoDoUltimoRegistroLido("IND_SIT_INI_PER", descritor);
            if ("".equals(dado)) {
                escrituracao.setIndSitIniPer(null);
            } else {
                try {
                    escrituracao.setIndSitIniPer(Integer.parseInt(dado));
                } catch (NumberFormatException e) {
                    throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(
                            MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "IND_SIT_INI_PER", "0000"));
                }
            }
            // IND_SIT_INI_PER was already added after DT_INI, so it goes into reg0000 a second
            // time here.
            reg0000.adicionarCampo(new Campo("IND_SIT_INI_PER", dado));

            dado = lerCampoDoUltimoRegistroLido("TIP_ECF", descritor);
            escrituracao.setTipEcf(dado);
            reg0000.adicionarCampo(new Campo("TIP_ECF", dado));

            reg0000.adicionarCampo(new Campo("COD_SCP", lerCampoDoUltimoRegistroLido("COD_SCP", descritor)));

            reg0000.adicionarCampo(new Campo("COD_VER", lerCampoDoUltimoRegistroLido("COD_VER", descritor)));

            // Any failure while reading 0010 or mapping FORMA_TRIB, including a missing record, a
            // non-numeric value or an unknown code, becomes one invalid-content error. This read
            // moves the cursor past 0000.
            try {
                String formaTrib = lerCampo("0010", "FORMA_TRIB", descritor);
                escrituracao.setFormaTrib(EnumFormaTributacaoLucro.get(Integer.valueOf(formaTrib)).getId());
            } catch (Exception e){
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "FORMA_TRIB", "0010"));
            }

            //valida a data final da escrituração
            executarValidacaoEstrutura(new RegraDtFinalEscrituracao(), reg0000);
            //valida a data inicial da escrituração
            executarValidacaoEstrutura(new RegraDtInicioEscrituracao(), reg0000);
            //realiza a aplicação da regra que valida se a data inicial é maior que a final
            executarValidacaoEstrutura(new RegraDataIniMaior(), reg0000);
            //valida se a escrituração faz parte do mesmo exercício
            executarValidacaoEstrutura(new RegraAnoDiferente(), reg0000);
            //valida a data mínima da escrituração
            executarValidacaoEstrutura(new RegraDataMinima(), reg0000);
            executarValidacaoEstrutura(new RegraScpObrigatorio(), reg0000);
            executarValidacaoEstrutura(new RegraScpNaoPreencher(), reg0000);

            //realiza a validacao do CNPJ
            ValidadorCNPJ validador = new ValidadorCNPJ();
            Resultado resultado = validador.validar(reg0000.getCampo("CNPJ"), reg0000);
            if (resultado instanceof Inconsistencia) {
                throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensValidador.valueOf((((Inconsistencia) resultado).getIdentificador())).getMensagem());
            }

            // Signers are read last because the search may restart from the beginning, since
            // "0930" sorts after the last id read, "0010".
            escrituracao.setAssinantes(getAssinantes(descritor));
        } catch (ExcecaoArquivo e) {
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
        } catch (ExcecaoEscrituracaoInvalida e) {
            // Errors are wrapped again with the invalid-format prefix, so messages already wrapped
            // elsewhere carry the prefix twice.
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + e.getMessage());
        } catch (ExcecaoValidacao e) {
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + e.getMessage());
        }

        return escrituracao;
    }

    /**
     * Recupera os assinantes da escrituração contidos no arquivo.
     *
     * @param descritor DescritorEscrituracao Estrutura de registros da escrituração.
     * @return List<IAssinante> Lista de assinantes da escrituração do arquivo.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    public List<IAssinante> getAssinantes(DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
        List<IAssinante> assinantes = new ArrayList<IAssinante>();
        String registro = null;

        try {
            // "0990" is the guard, so 0930 records are searched only within their block. If none
            // exists, an empty list is returned and no error is raised.
            registro = lerRegistro("0930", "0990");
        } catch (ExcecaoEscrituracaoInvalida e) {
            return assinantes;
        }

        // The loop reads consecutive 0930 lines and stops at the first record with another id or
        // at end of file.
        while (registro != null && !registro.equals("") && idUltimoRegistroLido.equals("0930")) {
            Assinante a = new Assinante();

            String identQualif = getCampo("IDENT_QUALIF", registro, descritor);

            try {
                a.setQualificador(TabelaQualificacaoAssinante.getSingleton().getItem(identQualif).getDescricao());
            } catch (Exception e) {
                a.setQualificador("");
            }
            a.setCodigoQualificacao(identQualif);
            a.setNome(getCampo("IDENT_NOM", registro, descritor));
            a.setNi(getCampo("IDENT_CPF_CNPJ", registro, descritor));
            assinantes.add(a);

            registro = lerProximoRegistro();
        }
        return assinantes;
    }

    /**
     * Obtem o próximo registro do arquivo (modo flat-file). Se não houver
     * próximo registro, será retornado nulo.
     *
     * @return o próximo registro ou nulo.
     */
    public String lerProximoRegistro() {
        try {
            // After 9999 nothing more is read. This needs a previous read, because
            // idUltimoRegistroLido is null before one.
            if (idUltimoRegistroLido.equals("9999")) {
                return null;
            }

            String registro = "";
            // Blank lines are skipped. End of file returns null and leaves idUltimoRegistroLido
            // unchanged.
            while ((registro != null) && (registro.equals(""))) {
                registro = arq.readLine();
            }

            ultimoRegistroLido = registro;
            if (registro != null) {
                String[] tmp = registro.split("\\|", -1);
                // A line without '|' has only one element, and tmp[1] would throw
                // ArrayIndexOutOfBoundsException.
                idUltimoRegistroLido = tmp[1];
            }

            return registro;
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoArquivo(String.
                    format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.
                            getMensagem(), pathArquivo), e);
        }
    }

    /**
     * Executa as validações de estrutura definidas para serem executadas ao ler um registro.
     *
     * @param regra regra de validação a ser aplicada.
     * @param registro registro a ser validado.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    private void executarValidacaoEstrutura(IValidador regra,
            Registro registro) throws ExcecaoValidacao,
            ExcecaoEscrituracaoInvalida {
        List<Inconsistencia> inconsistencias = null;
        // Rules of any other type add nothing, so they pass with no check.
        if (regra instanceof IValidadorEstruturaDoRegistro) {
            inconsistencias = ((IValidadorEstruturaDoRegistro) regra).
                    validarRegistro(registro);
        } else if (regra instanceof IValidadorAoLerRegistro) {
            inconsistencias = ((IValidadorAoLerRegistro) regra).validarRegistro(
                    registro);
        }
        if (inconsistencias != null && inconsistencias.size() > 0) {
            // Only the first inconsistency is reported. Its identifier must name a
            // MensagensValidador constant, or valueOf throws IllegalArgumentException.
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensValidador.
                    valueOf(inconsistencias.get(0).getIdentificador()).
                    getMensagem());
        }
    }

    /**
     * Recupera a data que será utilizada para identificar o leiaute da
     * escrituração do arquivo.
     * @return data que será utilizada para identificar o leiaute da escrituração.
     *
     * @throws br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida Exceção relacionada a problemas referentes ao processo de indexação da escrituração.
     */
    private Date obterDataParaRecuperarLeiaute() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida{
        try{
            String linha = null;
            try {
                arq.seek(0);
                linha = arq.readLine();
                // The cursor goes back to the start so the next lerRegistro("0000") reads the
                // first line.
                arq.seek(0);
            } catch (IOException e) {
            	throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), e);
            }

            if (linha != null && linha.startsWith("|0000|")) {
                String[] tokens = linha.split("\\|", -1);
                String dataFinal;

                // split with limit -1 keeps empty trailing fields, so a shorter line means 0000
                // has too few fields to hold DT_FIN at index 11. The caller then reads the null
                // date through EnumXmlDescritorEscrituracao.get.
                if (tokens.length < 12)
                	// Registro 0000 incompleto: retorna null para ser tratado adiante
                    return null;
                else {
                    String sitEspecial = tokens[7];
                    dataFinal = tokens[11];

                    // A missing or non-numeric SIT_ESPECIAL becomes Integer.MIN_VALUE, which falls
                    // outside 1..6, so DT_FIN is used unchanged.
                    int intSitEspecial = NumberUtils.toInt(sitEspecial, Integer.MIN_VALUE);
                    if (Range.between(1, 6).contains(intSitEspecial)) {
                        // With SIT_ESPECIAL from 1 to 6, the layout date is the last day of
                        // DT_FIN's month in the previous year. Example: DT_FIN "15032021" gives
                        // year 2020, month 03 and day 31, so "31032020". substring(4) assumes the
                        // DDMMYYYY form, so DT_FIN is checked with validaDDMMYYYY before it is
                        // split.
                        if (!UtilData.validaDDMMYYYY(dataFinal)) {
                            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_DATA_VALIDA.getMensagem() + " (0000 DT_FIN)"));
                        }
                        int ano = Integer.parseInt(dataFinal.substring(4)) - 1;
                        int mes = Integer.parseInt(dataFinal.substring(2, 4));
                        int dia = UtilData.getUltimoDiaDoMes(mes, ano);
                        dataFinal = String.format("%02d%02d%04d", dia, mes, ano);
                    }

                    if (!UtilData.validaDDMMYYYY(dataFinal)) {
                    	throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensValidador.MSG_DATA_VALIDA.getMensagem() + " (0000 DT_FIN)"));
                    }

                    return UtilData.converterDataSped2Date(dataFinal);
                }
            } else {
            	throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_ESTRUTURA_INVALIDA_0000.getMensagem());
            }
        } catch (ExcecaoEscrituracaoInvalida e) {
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + e.getMessage());
        }
    }
}
