/*
 * Builds the version 1.0 requirement document for a bookkeeping file, for either an authentication
 * or a substitution request. It writes the document as an XML file with the .rqr extension beside
 * that file, stores the file's SHA-1 hash on the Escrituracao and persists it. Both public methods
 * run the same order: build a DocumentoSPEDContabilType1_0 from the Escrituracao and the user's
 * input, set the inherited requirement path, then call gerarRequerimento. gerarRequerimento reads
 * that path back through getCaminhoRequerimento, so the path must be set before it runs. The
 * service is declared as a singleton, so all calls share that inherited path.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.V1;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.comum.xml.jaxb.JaxbUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumUF;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleXmlBinding;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.GeradorArquivoXMLRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.ControleGerenciarRequerimentoBase;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.IControleGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v1.IInteracaoGerenciarRequerimentoAutenticacaoV1;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v1.IInteracaoGerenciarRequerimentoSubstituicaoV1;
import br.gov.tordetra.sped.contabilpva.requerimento1_0.DadosRequerimentoType1_0;
import br.gov.tordetra.sped.contabilpva.requerimento1_0.DocumentoSPEDContabilType1_0;
import br.gov.tordetra.sped.contabilpva.requerimento1_0.IdArqType1_0;
import br.gov.tordetra.sped.contabilpva.requerimento1_0.IdEscrituracaoType1_0;
import br.gov.tordetra.sped.contabilpva.requerimento1_0.RequerimentoType1_0;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.FormaEscrituracaoType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.UfType;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.io.File;
import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Document;

/**
 * Classe que auxilia a manuseio de requerimentos.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleGerenciarRequerimento.class, versao = 1, singleton = true)
public class ControleGerenciarRequerimentoV1 extends ControleGerenciarRequerimentoBase implements IControleGerenciarRequerimento {

    /**
     * @see br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.IControleGerenciarRequerimento#gerarRequerimentoAutenticacao(br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao,
     *      br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimento)
     */
    @Override
    public void gerarRequerimentoAutenticacao(Escrituracao escrituracao,
                                              IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {

        System.out.println("Iniciada Geração requerimento de autenticacao V1");

        // The data type is built first. The interaction object must implement
        // IInteracaoGerenciarRequerimentoAutenticacaoV1, or the cast inside
        // obterDataTypeParaAutenticacao throws ClassCastException before any file is touched.
        DocumentoSPEDContabilType1_0 dataType = obterDataTypeParaAutenticacao(escrituracao, interfaceGerenciarRequerimento);
        // The requirement path is the bookkeeping file's location with its extension replaced by
        // .rqr through ControleArquivos. It has to be stored before gerarRequerimento, which reads
        // it twice.
        setCaminhoRequerimento(ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr"));
        gerarRequerimento(escrituracao, dataType);
    }

    /**
     * @see br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.IControleGerenciarRequerimento#gerarRequerimentoSubstituicao(br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao,
     *      br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimento)
     */
    @Override
    public void gerarRequerimentoSubstituicao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento)
                                                                                                                                       throws ExcecaoLeituraTabelaExterna {

        System.out.println("Iniciada Geração de Requerimento de substituicao v1");
        // Same sequence as authentication, but the interaction object must implement
        // IInteracaoGerenciarRequerimentoSubstituicaoV1 for the cast in
        // obterDataTypeParaSubstituicao to succeed.
        DocumentoSPEDContabilType1_0 dataType = obterDataTypeParaSubstituicao(escrituracao, interfaceGerenciarRequerimento);
        setCaminhoRequerimento(ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr"));
        gerarRequerimento(escrituracao, dataType);

    }

    /**
     * Gera o requerimento
     * @param escrituracao
     * @param dataType
     */
    private void gerarRequerimento(Escrituracao escrituracao, DocumentoSPEDContabilType1_0 dataType) {
       
        Arquivo arquivoDeRequerimento = null;
        try {
            // The JAXB package is looked up by the requirement namespace and version "1.0", and
            // the data type is marshalled into a DOM Document. Serialization failures land in the
            // ExcecaoSerializacaoXml branch below.
            Document requerimentoDocument = JaxbUtil.marshall(ControleXmlBinding.obterUnicaInstancia().getPacoteJaxb(
                    "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", "1.0"), dataType);
            // Wraps the same path that GeradorArquivoXMLRequerimento writes to, so the hash below
            // is computed over exactly the bytes that were written.
            arquivoDeRequerimento = new Arquivo(getCaminhoRequerimento());
            
            // Writability is checked before anything is written. Raising ExcecaoManipulacaoArquivo
            // here routes to the branch that reports the target directory to the user.
            if (!arquivoDeRequerimento.podeEscrever()) {
                throw new ExcecaoManipulacaoArquivo();
            }

            GeradorArquivoXMLRequerimento.gerarArquivoXML(getCaminhoRequerimento(), requerimentoDocument);
            // The hash is taken from the file on disk after it is written, not from the in-memory
            // document. Moving this above the write would hash missing or stale content.
            escrituracao.setHashRequerimento(UtilitarioHash.geraHashSHA1(arquivoDeRequerimento));
            // Persists the Escrituracao carrying the new hash. If this fails with ExcecaoBanco,
            // the .rqr file has already been written and stays on disk.
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);

        } catch (ExcecaoSerializacaoXml e) {
            // The XML, XML-manipulation and database branches all log at SEVERE and rethrow a
            // requirement exception. The generic "problems generating" message is formatted with
            // an empty string as its argument.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR
                    .getMensagem(), ""), e);
        } catch (ExcecaoManipulacaoXML e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR
                    .getMensagem(), ""), e);
        } catch (ExcecaoBanco e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR
                    .getMensagem(), ""), e);
        } catch (ExcecaoManipulacaoArquivo e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            // arquivoDeRequerimento is assigned before the explicit throw above, so its path is
            // available when building the message.
            String caminho = arquivoDeRequerimento.getPath();
            // Keeps only the directory part of the path, cutting at the last separator. For
            // example, "/dados/livro.rqr" becomes "/dados", and an empty path becomes "". The
            // "impossible to generate" message then names that directory.
            caminho = Campo.verificaVazio(caminho) ? "" : caminho.substring(0, caminho.lastIndexOf(File.separator));
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_IMPOSSIVEL_GERAR
                    .getMensagem(), caminho), e);

        } 
    }
       
    
    
    /**
     * Builds the substitution requirement. It fills the bookkeeping identification, the file
     * identification of type "sub", the recipient and request text, and the replaced book's
     * receipt number and check digit.
     */
    private DocumentoSPEDContabilType1_0 obterDataTypeParaSubstituicao(Escrituracao escrituracao, 
                                                                       IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento)
                                                                                                                                       throws ExcecaoLeituraTabelaExterna {
        IInteracaoGerenciarRequerimentoSubstituicaoV1 interfaceRequerimento = 
            (IInteracaoGerenciarRequerimentoSubstituicaoV1) interfaceGerenciarRequerimento;

        // The UF abbreviation is derived from the NIRE. It drives the recipient text, the UfType
        // value and the MG exclusions below.
        String siglaUF = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire());
        // "DF" uses only its EnumUF description. Any other UF becomes "Estado " plus the EnumUF
        // preposition and description; this text is appended to the recipient line.
        String uf = ((siglaUF.equalsIgnoreCase("DF")) ? EnumUF.DF.getDescricao() : ("Estado " + EnumUF.getUF(siglaUF).getPreposicao()
                                                                                    + " " + EnumUF.getUF(siglaUF).getDescricao()));

        //Adicionar dados do Requerimento
        DocumentoSPEDContabilType1_0 docSpedType = new DocumentoSPEDContabilType1_0();
        RequerimentoType1_0 requerimentoType = new RequerimentoType1_0();
        DadosRequerimentoType1_0 dadosRequerimentoType = new DadosRequerimentoType1_0();
        IdArqType1_0 idArqType = new IdArqType1_0();
        IdEscrituracaoType1_0 idEscType = new IdEscrituracaoType1_0();

        // In a substitution request the bookkeeping identification always marks the book as not
        // being a substitute book. No substitution reason is set.
        idEscType.setLivrSubs("nao");
        idEscType.setCnpj(escrituracao.getCnpj());
        idEscType.setIndEsc(FormaEscrituracaoType.fromValue(escrituracao.getFormaEscrituracao().getCodigo()));
        idEscType.setNatLiv(escrituracao.getNaturezaLivro());
        idEscType.setNire(escrituracao.getNire());
        idEscType.setNome(escrituracao.getNomeContribuinte());
        // The book number is parsed as an integer, so a non-numeric value throws
        // NumberFormatException.
        idEscType.setNumOrd(new BigInteger(escrituracao.getNumeroLivro()));
        try {
            // A single calendar is reused. The start date is converted into its own
            // XMLGregorianCalendar before the calendar is moved to the end date, so each field
            // keeps its own value.
            DatatypeFactory dtFactory = DatatypeFactory.newInstance();
            GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
            gc.setTime(escrituracao.getDataInicial());
            idEscType.setDtIni(dtFactory.newXMLGregorianCalendar(gc));
            gc.setTime(escrituracao.getDataFinal());
            idEscType.setDtFin(dtFactory.newXMLGregorianCalendar(gc));
        } catch (DatatypeConfigurationException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        // UfType.valueOf needs the abbreviation to match a constant name exactly; otherwise it
        // throws IllegalArgumentException.
        idEscType.setUf(UfType.valueOf(siglaUF));
        requerimentoType.setIdEsc(idEscType);

        // The file is identified by the hash of the bookkeeping file without signature.
        idArqType.setHash(escrituracao.getHashArquivoSemAssinatura());
        // "sub" marks the file identification as a substitution. The authentication variant uses
        // "aut".
        idArqType.setTipo("sub");
        requerimentoType.setIdArq(idArqType);
        requerimentoType.setId("requerimento");

        dadosRequerimentoType.setDestinatario("Sr. Presidente da Junta Comercial do " + uf);
        dadosRequerimentoType.setLocal(interfaceRequerimento.getLocal());
        // The request date arrives as a string from the user interface and is converted by
        // Formatador.
        dadosRequerimentoType.setData(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getData()));
        dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado, em substituição ao anteriormente enviado conforme identificação mencionada:");

        requerimentoType.setDadosRequerimento(dadosRequerimentoType);
        // The replaced book's receipt number goes into hashSub, and its check digit into dv.
        requerimentoType.setHashSub(interfaceRequerimento.getNumeroReciboLivroSubstituido());
        requerimentoType.setDv(interfaceRequerimento.getDvReciboSubstituido());
        requerimentoType.setVersao("1.0");

        // Não incluir para minas
        if (!siglaUF.equals("MG")) {
            requerimentoType.setIdDocArrec(interfaceRequerimento.getIdGuiaRecolhimento());
        }
        // Não incluir para minas
        if (!siglaUF.equals("MG")) {
            requerimentoType.setDataPagamento(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getDataPagtoGuiaRecolhimento()));
        }
        requerimentoType.setId("requerimento");

        docSpedType.setRequerimento(requerimentoType);

        return docSpedType;
    }
    
    /**
     * Builds the authentication requirement. Unlike substitution, it records whether this book
     * replaces an earlier one and why, and the request wording depends on that flag.
     */
    private DocumentoSPEDContabilType1_0 obterDataTypeParaAutenticacao(Escrituracao escrituracao,
                                                                       IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        IInteracaoGerenciarRequerimentoAutenticacaoV1 interfaceRequerimento = (IInteracaoGerenciarRequerimentoAutenticacaoV1) interfaceGerenciarRequerimento;

        String siglaUF = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire());
        String uf = ((siglaUF.equalsIgnoreCase("DF")) ? EnumUF.DF.getDescricao() : ("Estado " + EnumUF.getUF(siglaUF).getPreposicao()
                                                                                    + " " + EnumUF.getUF(siglaUF).getDescricao()));

        //Adicionar dados do Requerimento
        DocumentoSPEDContabilType1_0 docSpedType = new DocumentoSPEDContabilType1_0();
        RequerimentoType1_0 requerimentoType = new RequerimentoType1_0();
        DadosRequerimentoType1_0 dadosRequerimentoType = new DadosRequerimentoType1_0();
        IdArqType1_0 idArqType = new IdArqType1_0();
        IdEscrituracaoType1_0 idEscType = new IdEscrituracaoType1_0();
        
        // Defaults to "nao" and switches to "sim" only when the user flagged the book as a
        // substitute.
        idEscType.setLivrSubs("nao");
        if (interfaceRequerimento.getIsLivroSubstituto()) {
            idEscType.setLivrSubs("sim");
        }
        // The combo placeholder "Selecione o motivo...." (compared ignoring case) means no reason
        // was chosen, so motSubs is set only for a real selection.
        if (!interfaceRequerimento.getMotivoSubstituicao().equalsIgnoreCase("Selecione o motivo....")) {
            idEscType.setMotSubs(interfaceRequerimento.getMotivoSubstituicao());
        }
        idEscType.setCnpj(escrituracao.getCnpj());
        idEscType.setIndEsc(FormaEscrituracaoType.fromValue(escrituracao.getFormaEscrituracao().getCodigo()));
        idEscType.setNatLiv(escrituracao.getNaturezaLivro());
        idEscType.setNire(escrituracao.getNire());
        idEscType.setNome(escrituracao.getNomeContribuinte());
        // Same rules as in substitution: the book number must be numeric, and the dates stay unset
        // if the DatatypeFactory fails.
        idEscType.setNumOrd(new BigInteger(escrituracao.getNumeroLivro()));
        try {
            DatatypeFactory dtFactory = DatatypeFactory.newInstance();
            GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
            gc.setTime(escrituracao.getDataInicial());
            idEscType.setDtIni(dtFactory.newXMLGregorianCalendar(gc));
            gc.setTime(escrituracao.getDataFinal());
            idEscType.setDtFin(dtFactory.newXMLGregorianCalendar(gc));
        } catch (DatatypeConfigurationException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        // As in substitution, the abbreviation must name a UfType constant.
        idEscType.setUf(UfType.valueOf(siglaUF));
        requerimentoType.setIdEsc(idEscType);

        requerimentoType.setId("requerimento");
        
        idArqType.setHash(escrituracao.getHashArquivoSemAssinatura());
        // "aut" marks the file identification as an authentication.
        idArqType.setTipo("aut");        
        requerimentoType.setIdArq(idArqType);

        dadosRequerimentoType.setDestinatario("Sr. Presidente da Junta Comercial do " + uf);
        dadosRequerimentoType.setLocal(interfaceRequerimento.getLocal());
        dadosRequerimentoType.setData(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getData()));
        // A plain book gets the short request text. A substitute book gets a longer text with the
        // chosen reason inserted verbatim.
        if (!interfaceRequerimento.getIsLivroSubstituto()) {
            dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado:");
        } else {
            dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado, por motivo de "
                                            + interfaceRequerimento.getMotivoSubstituicao()
                                            + " do livro com as mesmas características, já autenticado por Junta Comercial:");
        }
        requerimentoType.setDadosRequerimento(dadosRequerimentoType);

        // Version "1.0" matches the JAXB package version used in gerarRequerimento.
        requerimentoType.setVersao("1.0");

        // Não incluir para minas
        if (!siglaUF.equals("MG")) {
            requerimentoType.setIdDocArrec(interfaceRequerimento.getDocumentoArrecadacao());
        }
        // Não incluir para minas
        if (!siglaUF.equals("MG")) {
            requerimentoType.setDataPagamento(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getDataPagamento()));
        }
        requerimentoType.setId("requerimento");

        // Only the requerimento element is filled in the returned root object.
        docSpedType.setRequerimento(requerimentoType);

        return docSpedType;
    }

   
}
