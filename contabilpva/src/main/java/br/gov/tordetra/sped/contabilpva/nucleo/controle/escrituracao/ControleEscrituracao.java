/*
 * Controls stored bookkeeping records (Escrituracao). It queries them through the master DAO: all
 * records, by one state, by several states, or by equal identifier. It also checks a file's
 * integrity with SHA-1 over the unsigned part, and then checks the signature count and validity.
 * It picks reader and export stream classes according to which registers the descriptor defines,
 * and maps a NIRE prefix to a state abbreviation through an external table. Database errors are
 * turned into unchecked access exceptions from FabricaExcecao. The single instance has no fields
 * of its own and is created on the first getSingleton call.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao;

import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.interacaousuario.InteracaoGerarArquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaUfSiglaCodigo;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.InputStreamGeradorArquivoComTotalizadorContabil;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.InputStreamGeradorArquivoComTotalizadorJ801Contabil;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.SituacaoType;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamBlocoCContabil;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamContabil;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamJ801Contabil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControleEscrituracao {

    private static ControleEscrituracao singleton = null;

    private static final String ACAO_VERIFICA_ESCRITURACAO_INTEGRA = "isEscrituracaoIntegra";

    private ControleEscrituracao() {
    }

    /**
     * Creates the instance lazily on first use; later calls return the same object.
     */
    public static ControleEscrituracao getSingleton() {
        if (singleton == null) {
            singleton = new ControleEscrituracao();
        }
        return singleton;
    }

    /**
     * Loads every stored Escrituracao through the master DAO. An ExcecaoBanco is rethrown as an
     * unchecked access exception.
     */
    public List<Escrituracao> getEscrituracoesExistentes() {
        List<Escrituracao> escrituracoes;
        try {
            IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
            escrituracoes = dao.selecionarTodosOsObjetos(false);
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }

        return escrituracoes;
    }

    public List<Escrituracao> getEscrituracoesPorEstado(EnumEstadoEscrituracao estado) {
        try {
            IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
            // Filters the "estado" column for equality with the state's numeric code. The list is
            // wrapped in an ArrayList so the DAO receives a resizable list.
            ParametroFiltro filtro = new ParametroFiltro("estado", estado.getCodigo(), EnumComparadores.IGUAL);
            List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>(Arrays.asList(filtro));

            List<Escrituracao> escrituracoes = dao.selecionarObjetosComFiltro(filtros);
            
            return escrituracoes;
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }
    }

    /**
     * Delegates to the file object. Any ExcecaoEscrituracaoInvalida it raises passes through
     * unchanged.
     */
    public Escrituracao getEscrituracao(ArquivoDeEscrituracao arquivoDeEscrituracao) throws ExcecaoEscrituracaoInvalida {
        return arquivoDeEscrituracao.obterEscrituracao();
    }

    public Escrituracao getEscrituracaoLeiaute1(ArquivoDeEscrituracao arquivoDeEscrituracao) throws ExcecaoEscrituracaoInvalida {
        return arquivoDeEscrituracao.obterEscrituracaoLeiaute1();
    }

    /*
     * Se não encontrar a escrituração devolve null
     */
    public Escrituracao obterEscrituracaoComMesmoIdentificador(Escrituracao escrituracao) throws ExcecaoBanco {
        // Loads every stored record and scans them linearly with equals. The first match is
        // returned, so duplicates beyond it are never seen.
        List<Escrituracao> escrituracoes = getEscrituracoesExistentes();

        for (Escrituracao escrituracaoBanco : escrituracoes) {
            if (escrituracao.equals(escrituracaoBanco)) {
                return escrituracaoBanco;
            }
        }

        return null;
    }

    /*
     * boolean que diz se um estado possui ou não algum arquivo complementar vinculado.
     */
    public boolean isEstadoComArquivoComplementar(EnumEstadoEscrituracao estado) {
        // Only these four states count as having a complementary file; any other state, or null,
        // gives false.
        return EnumEstadoEscrituracao.AUTENTICADO.equals(estado) ||
                EnumEstadoEscrituracao.SOB_EXIGENCIA.equals(estado) ||
                EnumEstadoEscrituracao.INDEFERIDO.equals(estado) ||
                EnumEstadoEscrituracao.DESAUTENTICADO.equals(estado);
    }

    public boolean isSituacaoComArquivoComplementar(SituacaoType situacao) {
        return SituacaoType.AJ.equals(situacao) ||
                SituacaoType.E.equals(situacao) ||
                SituacaoType.I.equals(situacao);
    }

    @Aguarde(identificador = ACAO_VERIFICA_ESCRITURACAO_INTEGRA,
        tituloJanela = "Verificações",
        tituloAcao = "Verificando a integridade da escrituração")
    public boolean isEscrituracaoIntegra(String caminhoArquivoEscrituracao, String hash,
                                         long tamanhoArquivoSemAssinatura) {
        return UtilitarioHash
                .comparaHashSHA1(new File(caminhoArquivoEscrituracao), tamanhoArquivoSemAssinatura, hash);
    }

    /**
     * Checks run in a fixed order. File integrity comes first and throws ExcecaoArquivoCorrompido
     * on a mismatch. Then the J930 and J932 records are counted from the record's own persistence.
     * Last, every signature is verified and, when validaQtde is set, the number of verified
     * signatures must equal that count.
     */
    public void verificarIntegridadeEAssinaturaEscrituracao(Escrituracao escrituracao, boolean validaQtde)
        throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura {
        // primeiro eu verifico a integridade da escrituração
        IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
            IControleAssinarEscrituracao.class);

        // The unsigned size comes from the signing service and sets how many bytes are hashed for
        // the integrity check.
        long tamanhoArquivoSemAssinatura = controleAssinarEscrituracao.getTamanhoArquivoOriginal(escrituracao);

        boolean escrituracaoIntegra =
                isEscrituracaoIntegra(escrituracao.getLocalizacaoArquivo(),
                    escrituracao.getHashArquivoSemAssinatura(), tamanhoArquivoSemAssinatura);

        if (!escrituracaoIntegra) {
            throw new ExcecaoArquivoCorrompido(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
        }

        // Stays 0 if opening the persistence or counting fails, because TratadorExcecao handles
        // the error and the checks go on.
        long qtdSig = 0;
        try {
            IPersistencia persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
            DescritorEscrituracao descritor = escrituracao.getDescritor();

            qtdSig =
                    persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"));

            // J932 records are added only when the descriptor defines that register. For example,
            // 2 J930 plus 1 J932 records gives qtdSig 3.
            if (descritor.getMetadadosRegistro("J932") != null) {
                qtdSig +=
                        persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J932"));
            }
        } catch (ExcecaoBanco | ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        List<ResultadoValidacaoAssinatura> validacoes =
                controleAssinarEscrituracao.verificarIntegridadeAssinaturas(escrituracao);

        // A null list skips every signature check, so the method returns normally after the
        // integrity test.
        if (validacoes != null) {
            boolean assinaturaValida = true;
            String descricaoErro = "";
            // Null entries are skipped. The loop stops at the first invalid signature and keeps
            // only that one's error description.
            for (ResultadoValidacaoAssinatura rva : validacoes) {
                if (rva != null) {
                    if (!rva.isAssinaturaValida()) {
                        assinaturaValida = false;
                        descricaoErro = rva.getDescricaoErro();
                        break;
                    }
                }
            }
            // The count is compared only when validaQtde is true. For example, 3 valid results
            // with qtdSig 3 pass, while 2 valid results with qtdSig 3 fail even though each
            // signature is valid.
            assinaturaValida = (!validaQtde || (validacoes.size() == qtdSig)) && assinaturaValida;
            if (!assinaturaValida) {
                // An empty description, as in a count mismatch, falls back to the generic "file
                // modified" message.
                throw FabricaExcecao.getExcecaoAssinatura((Campo.verificaVazio(descricaoErro) ?
                        MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem() : descricaoErro));
            }
        }
    }

    /**
     * Collects the numeric codes of the requested states and filters the "estado" column with a
     * single IN condition.
     */
    public List<Escrituracao> getEscrituracoesPorEstados(List<EnumEstadoEscrituracao> estados) {
        try {
            IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
            List<Integer> codigos = new ArrayList<Integer>();

            for (EnumEstadoEscrituracao estado : estados) {
                codigos.add(estado.getCodigo());
            }

            List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
            ParametroFiltro filtro = new ParametroFiltro("estado", codigos, EnumComparadores.IN);
            filtros.add(filtro);
            return dao.selecionarObjetosComFiltro(filtros);
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }
    }

    /**
     * Picks the reader class by the registers the descriptor defines. C001 is checked before J801,
     * so a descriptor with both gets the bloco C reader. In each branch, a size that is non-null
     * and non-zero selects the size-aware constructor. Only the size-aware bloco C and J801
     * constructors receive isDadoAgregado. The generic reader receives only the stream, the
     * descriptor, the size and isAssinada.
     */
    public LeitorArquivoHierarquicoInputStreamContabil getLeitorHierarquico(InputStream is,
            DescritorEscrituracao descritor, Long tamanhoArquivoOriginal, boolean isAssinada, boolean isCopiaSeguranca, boolean isDadoAgregado, SessaoVep sessao)
        throws ExcecaoLeitorEscrituracao {

        if (descritor.getMetadadosRegistro("C001") != null) {
            // Null and 0L are both treated as an unknown size. For example, passing 0L builds the
            // reader without a size argument.
            if (tamanhoArquivoOriginal != null && !tamanhoArquivoOriginal.equals(0L)) {
                return new LeitorArquivoHierarquicoInputStreamBlocoCContabil(is, descritor,
                        tamanhoArquivoOriginal, isAssinada, isCopiaSeguranca, isDadoAgregado, sessao);
            }
            return new LeitorArquivoHierarquicoInputStreamBlocoCContabil(is, descritor, isAssinada, isCopiaSeguranca, sessao);
        } else if (descritor.getMetadadosRegistro("J801") != null) {
            if (tamanhoArquivoOriginal != null && !tamanhoArquivoOriginal.equals(0L) ) {
                return new LeitorArquivoHierarquicoInputStreamJ801Contabil(is, descritor, 
                        tamanhoArquivoOriginal, isAssinada, isCopiaSeguranca, isDadoAgregado, sessao);
            } 
            return new LeitorArquivoHierarquicoInputStreamJ801Contabil(is, descritor, isAssinada, isCopiaSeguranca, sessao);
            
        } else {
            if (tamanhoArquivoOriginal != null && !tamanhoArquivoOriginal.equals(0L)) {
                return new LeitorArquivoHierarquicoInputStreamContabil(is, descritor,
                        tamanhoArquivoOriginal, isAssinada);
            } else {
                return new LeitorArquivoHierarquicoInputStreamContabil(is, descritor,
                        isAssinada);
            }
        }
    }

    public InputStreamGeradorArquivoComTotalizadorContabil getInputStreamExportarEscrituracao(ILeitorEscrituracao leitorEscrituracao, 
            DescritorEscrituracao descritor, IPersistencia persistenciaEscrituracao) throws ExcecaoAcessoPersistencia {
        
        // A descriptor with J801 gets the J801 totalizer stream; every other descriptor gets the
        // plain one, with the same other arguments.
        if (descritor.getMetadadosRegistro("J801") != null) {
            return new InputStreamGeradorArquivoComTotalizadorJ801Contabil(leitorEscrituracao, 
                    descritor, persistenciaEscrituracao, true, "IND_DAD");     
        }
        return new InputStreamGeradorArquivoComTotalizadorContabil(leitorEscrituracao, 
                descritor, persistenciaEscrituracao, true, "IND_DAD");
    }
    
    /**
     * Delegates the yes/no question about an inactive descriptor to the shared file-generation
     * interaction.
     */
    public boolean usuarioDesejaProsseguirComDescritorInativo() {
        return InteracaoGerarArquivo.getSingleton().usuarioDesejaProsseguirComDescritorInativo();
    }
    
    /**
     * Takes the NIRE's first two characters and returns the code of the first table item whose
     * description equals them. For example, "35123" looks up the item described "35". A NIRE
     * shorter than two characters, or one with no match, gives null.
     */
    public String obterSiglaUFDeNire(String nire) throws ExcecaoLeituraTabelaExterna {
        if(nire.length() >= 2) {
            String codigoUF = nire.substring(0, 2);
            TabelaUfSiglaCodigo tabUFSiglaCodigo = TabelaUfSiglaCodigo.obterUnicaInstancia();
            for (IItemDataSourceComValidade item : tabUFSiglaCodigo.getListaItens()) {
                if (item.getDescricao().equals(codigoUF)) {
                    return item.getCodigo();
                }
            }
        }
        return null;
    }

}
