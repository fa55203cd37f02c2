/*
 * Gathers a fiscal bookkeeping's stored records into a pre-validation request, sends it as JSON to
 * a web service and returns the response filled with display data. preValidarArquivoEscrituracao
 * copies identity fields into a PreValidador, opens the bookkeeping's persistence and requires an
 * E110 record. It then runs the tratar handlers: each walks a parent record type and its
 * descendants through the DAO, joins their raw lines with newlines, and stores that text and a
 * hash value on the PreValidador. The handlers share instance fields (the current metadata, one
 * iterator per nesting slot and one list of written IDs per slot). Each handler starts by calling
 * zerarIteradoresRegistrosListasIDIncluidos to close and reset them, so one instance must not run
 * two pre-validations at once. After sending, the response gets a period text built by SQL over
 * reg_E100, and the main method only shows an HTML dialog with a clickable link.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.PreValidador;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.webservice.WSPreValidacaoArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.Desktop;
import java.awt.Font;
import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Per the annotation values, the class is version 1 of the
 * IControlePreValidacaoArquivoEscrituracao service, for module MODULO_GERAL_PVA from version 1 to
 * version 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControlePreValidacaoArquivoEscrituracao.class, versao = 1)
public class ControlePreValidacaoArquivoEscrituracao implements IControlePreValidacaoArquivoEscrituracao 
{
	final public static String AGUARDE_PRE_VALIDAR = "AGUARDE_PRE_VALIDACAO";
	
	/**
	 * One list of already written record IDs per slot of a handler's walk, where slot 2 is the top
	 * parent. A handler checks the list before appending a record's line, so a record met twice is
	 * written once. Slots are positions in the walk, not fixed record types: in tratar1900 list 7
	 * holds 1923 IDs and list 9 holds 1926 IDs, while in tratarE100 list 7 holds E115 IDs.
	 */
	private List<Long> listaIDIncluidosNivel2Pai = new ArrayList<Long>();
	private List<Long> listaIDIncluidosNivel3 = new ArrayList<Long>();
	private List<Long> listaIDIncluidosNivel4 = new ArrayList<Long>();
	private List<Long> listaIDIncluidosNivel5 = new ArrayList<Long>();
	private List<Long> listaIDIncluidosNivel6 = new ArrayList<Long>();
	private List<Long> listaIDIncluidosNivel7 = new ArrayList<Long>();
	private List<Long> listaIDIncluidosNivel8 = new ArrayList<Long>();
	private List<Long> listaIDIncluidosNivel9 = new ArrayList<Long>();
	
	
	/**
	 * Scratch slot for the metadata of the record type being queried. Each handler overwrites it
	 * before every DAO call and the reset sets it to null, so its value carries no meaning between
	 * handlers.
	 */
	private MetadadosRegistro metadadosRegistro = null;
	
	/**
	 * Starts true and is only ever assigned true in this class, when the E110 check fails; the
	 * send block in preValidarArquivoEscrituracao runs while it is true.
	 */
	private boolean canceladoOuErro = true;
	
	/**
	 * Only tratar0000 assigns this field; every other handler declares a local StringBuilder of
	 * the same name, which hides it.
	 */
	StringBuilder stringASerAdicionada ;
	
	/**
	 * Cursors opened by the current handler, one field per nesting slot, closed and cleared by
	 * zerarIteradoresRegistrosListasIDIncluidos. Each field is reassigned for every parent, and
	 * tratar1900 uses the slot-6 field for its 1922, 1923, 1925 and 1926 children.
	 */
	private IIteradorRegistro itRegistrosNivel2Pai = null;
	private IIteradorRegistro itRegistrosNivel3 = null;
	private IIteradorRegistro itRegistrosNivel4 = null;
	private IIteradorRegistro itRegistrosNivel5 = null;
	private IIteradorRegistro itRegistrosNivel6 = null;
	private IIteradorRegistro itRegistrosNivel7 = null;
	private IIteradorRegistro itRegistrosNivel8 = null;
	/**
	 * Set from the argument at the start of preValidarArquivoEscrituracao; the handlers take the
	 * bookkeeping as a parameter of the same name, which hides this field inside them.
	 */
	private EscrituracaoFiscal escrituracaoFiscal;
	
/**
 * Builds and sends the pre-validation request for escFiscal. It fills identity data (UF, CPF/CNPJ,
 * IE, period dates, profile description), and the two file hashes when isTransmissao is true. It
 * then opens the persistence, checks for an E110, fills every record group through the handlers,
 * sends the JSON and adds display data to the web service result. Returns null without sending
 * when no E110 exists.
 */
@Override	
@Aguarde(tituloJanela = "Aguarde...",tituloAcao = "Executanto Pré-Validação...",identificador = AGUARDE_PRE_VALIDAR)	
public RetornoWSPreValidacao preValidarArquivoEscrituracao(EscrituracaoFiscal escFiscal,boolean isTransmissao) throws IOException 
{
	RetornoWSPreValidacao retornoPreValidacao = new RetornoWSPreValidacao();
	escrituracaoFiscal = escFiscal; 
	PreValidador objetoAPreencher = new PreValidador();
	objetoAPreencher.setUfSefaz(escrituracaoFiscal.getUf());
	objetoAPreencher.setNi(escrituracaoFiscal.getCpfCnpj());
	objetoAPreencher.setIe(escrituracaoFiscal.getIe());
	objetoAPreencher.setDataInicioEsc(escrituracaoFiscal.getDataInicial());
	objetoAPreencher.setDataFimEsc(escrituracaoFiscal.getDataFinal());
	objetoAPreencher.setperfilContribuinte(escrituracaoFiscal.getPerfil().getDescricao());
	
	// Hashes go into the request only for a transmission, and a null hash is sent as an empty
	// string rather than null.
	if(isTransmissao)
	{
	objetoAPreencher.setHashSha1EscrituracaoSemAssinatura(escrituracaoFiscal.getHashArquivo() 	== null ? "" : escrituracaoFiscal.getHashArquivo() );
	objetoAPreencher.setHashMd5Escrituracao(escrituracaoFiscal.getHashArquivoDisco()			== null ? "" : escrituracaoFiscal.getHashArquivoDisco() );
	}
	
	// The persistence configuration is derived from the bookkeeping, and the database opened is
	// the one named by getNomeBD under its descriptor. The registroDAO taken from it serves every
	// handler call below.
	ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
	IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor())
													.abrirPersistencia(escrituracaoFiscal.getNomeBD(),	escrituracaoFiscal.getDescritor(),configuracoes);
	
	IRegistroDAO registroDAO = persistencia.getRegistroDAO();

	metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E110");
	//Validar se tem ao menos um E110.
	Registro preCondicionalE110 = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro,null);
	// When no E110 is found the user sees a warning and the method returns null instead of a
	// RetornoWSPreValidacao, so callers must handle a null result.
	if(preCondicionalE110 == null)
	{
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("É necessário que a escrituração possua ao menos um Registro E110 para executar a pré-validação");
		canceladoOuErro = true;
		return null;
	}

	List<String> listadosRegistrosBuscados = new ArrayList<String>();
	// The order here matters because of the fall-through below: the first element "0000" already
	// runs all eight handlers, "E100" runs the last seven, and so on. So tratar0000 runs once,
	// tratarE100 twice and tratar1980 eight times. Each handler resets the shared state and
	// replaces its field through a setter, so the value kept is the one from its last run.
	Collections.addAll(listadosRegistrosBuscados,"0000","E100","E200","1200","1900","1960","1970","1980");
	for (String idRegistro : listadosRegistrosBuscados)
	{
		//Sem break: cada caso executa também o tratamento dos casos seguintes
		switch (idRegistro)
		{
			case "0000": 
				tratar0000(escrituracaoFiscal, objetoAPreencher, registroDAO);
				
			case "E100" : 
				tratarE100(escrituracaoFiscal, objetoAPreencher, registroDAO);
				
			case "E200" :
				tratarE200(escrituracaoFiscal, objetoAPreencher, registroDAO);
				
			case "1200" :
				tratar1200(escrituracaoFiscal, objetoAPreencher, registroDAO);
				
			// "1900" fills the 1900 field and then falls through to the 1960 branch.
			case "1900" : 
				tratar1900(escrituracaoFiscal, objetoAPreencher, registroDAO);
				
			case "1960" :
				tratar1960(escrituracaoFiscal, objetoAPreencher, registroDAO);
				
			case "1970" :
				tratar1970(escrituracaoFiscal, objetoAPreencher, registroDAO);
				
			case "1980" :
				tratar1980(escrituracaoFiscal, objetoAPreencher, registroDAO);
		}
	}
	
	if(canceladoOuErro)
	{
		// When PreValidador reports a debug version, each group is printed through the false
		// variant of its getter and printObjetoJSon is called one extra time.
		if(PreValidador.isVersaoDepuracao())
		{
			System.out.println(" - Registros a serem colocados no json - ");
			System.out.println("0000 - \n" 				+ objetoAPreencher.getRegistro0000());
			System.out.println("E100 - \n" 				+ objetoAPreencher.getRegistrosE100eFilhos(false));
			System.out.println("E200 - \n" 				+ objetoAPreencher.getRegistrosE200eFilhos(false));
			System.out.println("1200 - \n" 				+ objetoAPreencher.getRegistros1200eFilhos(false));
			System.out.println("1900 - \n" 				+ objetoAPreencher.getRegistros1900eFilhos(false));
			System.out.println("1960 - \n" 				+ objetoAPreencher.getRegistros1960(false));
			System.out.println("1970 - \n" 				+ objetoAPreencher.getRegistros1970eFilhos(false));
			System.out.println("1980 - \n" 				+ objetoAPreencher.getRegistro1980(false));
			PreValidador.printObjetoJSon(objetoAPreencher);
		}
		
		
		// The string returned by printObjetoJSon is the request body; the bookkeeping's UF, its
		// final date and the transmission flag go with it, and the result object comes back from
		// enviarJson.
		retornoPreValidacao = WSPreValidacaoArquivoEscrituracao.enviarJson(PreValidador.printObjetoJSon(objetoAPreencher), escrituracaoFiscal.getUf(),escrituracaoFiscal.getDataFinal(),isTransmissao);
		// The period text comes from SQL over reg_E100 in getPeriodoApuracaoE200, not from E200
		// records, and uses the persistence opened above.
		retornoPreValidacao.setPeriodoApuracao(getPeriodoApuracaoE200(persistencia));
		retornoPreValidacao.setDataFinEsc(escrituracaoFiscal.getDataFinal()) ;
		retornoPreValidacao.setDataInicioEsc(escrituracaoFiscal.getDataInicial());
		// The response gets the CPF/CNPJ formatted by Formatador for display, whereas the request
		// carries the raw getCpfCnpj value.
		retornoPreValidacao.setNi(Formatador.getCPF_CNPJ(escrituracaoFiscal.getCpfCnpj()));
		retornoPreValidacao.setIe(escrituracaoFiscal.getIe());
		retornoPreValidacao.setNomeContribuinte(escrituracaoFiscal.getNomeContribuinte());
		// The stored finalidade code is mapped through EnumFinalidade to its description text.
		retornoPreValidacao.setFinalidadeArquivo(EnumFinalidade.get(escrituracaoFiscal.getFinalidade().getCodigo()).getDescricao());
		
		
		
		// Unlike the request hashes, this one is copied whether or not isTransmissao is set, and
		// it may be null.
		retornoPreValidacao.setIdentificacaoArquivoHash(escrituracaoFiscal.getHashArquivo());
		retornoPreValidacao.setTransmissao(isTransmissao);
		if (PreValidador.isVersaoDepuracao())
		{
			System.out.println("---- Retorno da pre validação");
			System.out.println(retornoPreValidacao.retornoPreValidadorNegocio(retornoPreValidacao));
		}
		return retornoPreValidacao;
	}
	return retornoPreValidacao;
}

	/**
	 * Stores the line of the first 1980 record found, with no children, and its hash value. If the
	 * type has no metadata or no 1980 exists, the 1980 fields keep whatever they held.
	 */
	private void tratar1980(EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
			IRegistroDAO registroDAO)
	{
		StringBuilder stringASerAdicionada = new StringBuilder();
		zerarIteradoresRegistrosListasIDIncluidos();
		metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1980");
		if(metadadosRegistro == null ){return;}
		
		Registro r1980 = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro,null);
		if(r1980 != null)
		{
			//Caso seja encontrado com os dados necessários , anexar à string
			stringASerAdicionada.append(r1980.getLinhaLida());
			objetoAPreencher.setRegistro1980(r1980.getLinhaLida());
			
			objetoAPreencher.setRegistro1980(stringASerAdicionada.toString());
			// The hash setter receives what getRegistro1980(true) returns for the text just
			// stored; every handler ends with this pattern for its group.
			objetoAPreencher.setHashMd5_registro1980(objetoAPreencher.getRegistro1980(true));
		}
	}
	
	/**
	 * Collects every 1970 record, each followed directly by its 1975 children, as newline-joined
	 * raw lines into the 1970 field and its hash. For parent P1 with children C1 and C2, then P2
	 * with none, the text is "P1\nC1\nC2\nP2".
	 */
	private void tratar1970(EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
			IRegistroDAO registroDAO)
	
	{
		StringBuilder stringASerAdicionada = new StringBuilder();
		zerarIteradoresRegistrosListasIDIncluidos();
		metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1970");
		if(metadadosRegistro == null ){return;}
		
		itRegistrosNivel2Pai = registroDAO.selecionarTodos(metadadosRegistro);
		// A null iterator from selecionarTodos ends the handler before anything is set, leaving
		// the 1970 fields untouched.
		if(itRegistrosNivel2Pai == null){return;};
		for(Registro registro1970 : itRegistrosNivel2Pai )
		{
			// The ID check keeps a parent that shows up again from being written twice, but its
			// children are still queried each time.
			if(! listaIDIncluidosNivel2Pai.contains(registro1970.getId()))
			{
				listaIDIncluidosNivel2Pai.add(registro1970.getId());
				stringASerAdicionada.append(registro1970.getLinhaLida()+"\n");
			}

			// The metadata slot switches to 1975 for the child query; the outer loop already holds
			// the 1970 cursor, so overwriting the slot does not affect it.
			metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1975");
			itRegistrosNivel3 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,registro1970.getId(),new ArrayList<>());
			// A null child iterator breaks the outer loop, so the remaining 1970 parents are
			// skipped, but the text gathered so far is still stored below.
			if(itRegistrosNivel3 == null){break;};
			for(Registro r1975filho1970 : itRegistrosNivel3)
			{
				if(!listaIDIncluidosNivel3.contains(r1975filho1970.getId()))
				{
					listaIDIncluidosNivel3.add(r1975filho1970.getId());
					stringASerAdicionada.append(r1975filho1970.getLinhaLida()+"\n");
				}
			}
		}
		// Drops the last character, which is always the newline added after the final line:
		// "A\nB\n" becomes "A\nB", and an empty builder yields an empty string.
		stringASerAdicionada = stringASerAdicionada.length() != 0 ? 
								new StringBuilder(stringASerAdicionada.toString().substring(0,stringASerAdicionada.length()-1))
								: stringASerAdicionada;	
		objetoAPreencher.setRegistros1970eFilhos(stringASerAdicionada.toString());
		objetoAPreencher.setHashMd5_registros1970eFilhos(objetoAPreencher.getRegistros1970eFilhos(true));
	}

	/**
	 * Collects every 1960 record, with no children, as newline-joined lines into the 1960 field
	 * and its hash; the loop variable is named reg1900Pai though it holds 1960 records.
	 */
	private void tratar1960(EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
			IRegistroDAO registroDAO) 
	{
		zerarIteradoresRegistrosListasIDIncluidos();
		StringBuilder stringASerAdicionada = new StringBuilder();
		metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1960");
		if(metadadosRegistro == null ){return;}
		
		itRegistrosNivel2Pai = registroDAO.selecionarTodos(metadadosRegistro);
		if(itRegistrosNivel2Pai == null){return;};
		for(Registro reg1900Pai : itRegistrosNivel2Pai )
		{
			if(! listaIDIncluidosNivel2Pai.contains(reg1900Pai.getId()))
			{
				listaIDIncluidosNivel2Pai.add(reg1900Pai.getId());
				stringASerAdicionada.append(reg1900Pai.getLinhaLida()+"\n");
			}

		}
		stringASerAdicionada = stringASerAdicionada.length() != 0 ? 
								new StringBuilder(stringASerAdicionada.toString().substring(0,stringASerAdicionada.length()-1))
								: stringASerAdicionada;	
		objetoAPreencher.setRegistros1960(stringASerAdicionada.toString());
		objetoAPreencher.setHashMd5_registros1960(objetoAPreencher.getRegistros1960(true));
		
		
	}

	/**
	 * Walks the deepest tree. Each 1900 is followed by its 1910 children and each 1910 by its 1920
	 * children. Each 1920 is followed by all its 1921 children, each 1921 with its 1922 and then
	 * its 1923 children, and then by the 1920's own 1925 and 1926 children. A single chain gives
	 * lines in the order 1900, 1910, 1920, 1921, 1922, 1923, 1925, 1926.
	 */
	private void tratar1900(EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
			IRegistroDAO registroDAO) 
	{
		zerarIteradoresRegistrosListasIDIncluidos();
		StringBuilder stringASerAdicionada = new StringBuilder();
		metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1900");
		if(metadadosRegistro == null ){return;}
		
		itRegistrosNivel2Pai = registroDAO.selecionarTodos(metadadosRegistro);
		if(itRegistrosNivel2Pai == null){return;};
		for(Registro reg1900Pai : itRegistrosNivel2Pai )
		{
			if(! listaIDIncluidosNivel2Pai.contains(reg1900Pai.getId()))
			{
				listaIDIncluidosNivel2Pai.add(reg1900Pai.getId());
				stringASerAdicionada.append(reg1900Pai.getLinhaLida()+"\n");
			}

			metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1910");
			itRegistrosNivel3 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,reg1900Pai.getId(),new ArrayList<>());
			// A null 1910 iterator breaks the 1900 loop; each null check below likewise breaks
			// only the innermost loop around it.
			if(itRegistrosNivel3 == null){break;};

			for(Registro r1910filho1900 : itRegistrosNivel3)
			{
				if(!listaIDIncluidosNivel3.contains(r1910filho1900.getId()))
				{
					listaIDIncluidosNivel3.add(r1910filho1900.getId());
					stringASerAdicionada.append(r1910filho1900.getLinhaLida()+"\n");
				}
				
				metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1920");
				itRegistrosNivel4 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,r1910filho1900.getId(),new ArrayList<>());
				if(itRegistrosNivel4 == null){break;};
					for(Registro r1920filho1910 : itRegistrosNivel4)
					{
						if(!listaIDIncluidosNivel4.contains(r1920filho1910.getId()))
						{
							listaIDIncluidosNivel4.add(r1920filho1910.getId());
							stringASerAdicionada.append(r1920filho1910.getLinhaLida()+"\n");
						}
						
						metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1921");
						itRegistrosNivel5 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,r1920filho1910.getId(),new ArrayList<>());
						// A null 1921 iterator breaks the 1920 loop, so the 1925 and 1926 lookups
						// for this 1920 and all its later siblings are skipped.
						if(itRegistrosNivel5 == null){break;};
							for(Registro r1921filho1920 : itRegistrosNivel5)
							{
								if(!listaIDIncluidosNivel5.contains(r1921filho1920.getId()))
								{
									listaIDIncluidosNivel5.add(r1921filho1920.getId());
									stringASerAdicionada.append(r1921filho1920.getLinhaLida()+"\n");
								}
								
								metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1922");
								itRegistrosNivel6 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,r1921filho1920.getId(),new ArrayList<>());
								// A null 1922 iterator breaks the 1921 loop, skipping the 1923
								// lookup and later 1921 siblings; the 1925 query for the current
								// 1920 still runs afterwards.
								if(itRegistrosNivel6 == null){break;};
									for(Registro r1922filho1921 : itRegistrosNivel6)
									{
										if(!listaIDIncluidosNivel6.contains(r1922filho1921.getId()))
										{
											listaIDIncluidosNivel6.add(r1922filho1921.getId());
											stringASerAdicionada.append(r1922filho1921.getLinhaLida()+"\n");
										}
									}
								
									metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1923");
									// The 1923 query uses the slot-6 iterator field but checks
									// list 7, so 1922 and 1923 IDs are tracked apart. Like 1922,
									// the 1923 records are queried as children of the 1921.
									itRegistrosNivel6 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,r1921filho1920.getId(),new ArrayList<>());
									if(itRegistrosNivel6 == null){break;};
									for(Registro r1923filho1921 : itRegistrosNivel6)
									{
										if(!listaIDIncluidosNivel7.contains(r1923filho1921.getId()))
										{
											listaIDIncluidosNivel7.add(r1923filho1921.getId());
											stringASerAdicionada.append(r1923filho1921.getLinhaLida()+"\n");
										}
									}
			
							}
						
							// This runs after the 1921 loop ends, so a 1920's 1925 and 1926 lines
							// come after every line from its 1921 subtrees. Both types are queried
							// as children of the 1920 and tracked in lists 8 and 9.
							metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1925");
							itRegistrosNivel6 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,r1920filho1910.getId(),new ArrayList<>());
							// A null 1925 iterator breaks the 1920 loop, so the 1926 lookup for
							// this 1920 is skipped as well.
							if(itRegistrosNivel6 == null){break;};
							for(Registro r1925filho1920 : itRegistrosNivel6)
							{
								if(!listaIDIncluidosNivel8.contains(r1925filho1920.getId()))
								{
									listaIDIncluidosNivel8.add(r1925filho1920.getId());
									stringASerAdicionada.append(r1925filho1920.getLinhaLida()+"\n");
								}
							}
		
							metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1926");
							itRegistrosNivel6 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,r1920filho1910.getId(),new ArrayList<>());
							if(itRegistrosNivel6 == null){break;};
							for(Registro r1926filho1920 : itRegistrosNivel6)
							{
								if(!listaIDIncluidosNivel9.contains(r1926filho1920.getId()))
								{
									listaIDIncluidosNivel9.add(r1926filho1920.getId());
									stringASerAdicionada.append(r1926filho1920.getLinhaLida()+"\n");
								}
							}
					}
			}

		}
		stringASerAdicionada = stringASerAdicionada.length() != 0 ? 
								new StringBuilder(stringASerAdicionada.toString().substring(0,stringASerAdicionada.length()-1))
								: stringASerAdicionada;	
		objetoAPreencher.setRegistros1900eFilhos(stringASerAdicionada.toString());
		objetoAPreencher.setHashMd5_registros1900eFilhos(objetoAPreencher.getRegistros1900eFilhos(true));
	}
	
	/**
	 * Collects every 1200 record, each followed by its 1210 children, into the 1200 field and its
	 * hash, with the same newline joining and trailing-newline removal as the other handlers.
	 */
	private void tratar1200(EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
			IRegistroDAO registroDAO) 
	{
		StringBuilder stringASerAdicionada = new StringBuilder();
		zerarIteradoresRegistrosListasIDIncluidos();	
		metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1200");
		if(metadadosRegistro == null ){return;}
			
		itRegistrosNivel2Pai = registroDAO.selecionarTodos(metadadosRegistro);
		if(itRegistrosNivel2Pai == null){return;};
		for(Registro registro1200 : itRegistrosNivel2Pai )
		{
			if(! listaIDIncluidosNivel2Pai.contains(registro1200.getId()))
			{
				listaIDIncluidosNivel2Pai.add(registro1200.getId());
				stringASerAdicionada.append(registro1200.getLinhaLida()+"\n");
			}
	
			metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("1210");
			itRegistrosNivel3 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,registro1200.getId(),new ArrayList<>());
			if(itRegistrosNivel3 == null){break;};
			for(Registro r1210filho : itRegistrosNivel3)
			{
				if(!listaIDIncluidosNivel3.contains(r1210filho.getId()))
				{
					listaIDIncluidosNivel3.add(r1210filho.getId());
					stringASerAdicionada.append(r1210filho.getLinhaLida()+"\n");
				}
			}
		}
		stringASerAdicionada = stringASerAdicionada.length() != 0 ? 
								new StringBuilder(stringASerAdicionada.toString().substring(0,stringASerAdicionada.length()-1))
								: stringASerAdicionada;	
		objetoAPreencher.setRegistros1200eFilhos(stringASerAdicionada.toString());
		objetoAPreencher.setHashMd5_registros1200eFilhos(objetoAPreencher.getRegistros1200eFilhos(true));
	}

	/**
	 * Walks E200, E210 and E220. Under each E220 it writes its E230 and then its E240 children.
	 * Under each E210, after all its E220 subtrees, it writes its E250 children. The result goes
	 * to the E200 field and its hash.
	 */
	private void tratarE200(EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
			IRegistroDAO registroDAO) 
	{
		StringBuilder stringASerAdicionada = new StringBuilder();
		zerarIteradoresRegistrosListasIDIncluidos();
		metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E200");
		if(metadadosRegistro == null ){return;}
			
		itRegistrosNivel2Pai = registroDAO.selecionarTodos(metadadosRegistro);
		if(itRegistrosNivel2Pai == null){return;};
		for(Registro registroE200 : itRegistrosNivel2Pai )
		{
			if(! listaIDIncluidosNivel2Pai.contains(registroE200.getId()))
			{
				listaIDIncluidosNivel2Pai.add(registroE200.getId());
				stringASerAdicionada.append(registroE200.getLinhaLida()+"\n");
			}
	
			metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E210");
			itRegistrosNivel3 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,registroE200.getId(),new ArrayList<>());
			if(itRegistrosNivel3 == null){break;};
			for(Registro e210Filho : itRegistrosNivel3)
			{
				if(!listaIDIncluidosNivel3.contains(e210Filho.getId()))
				{
					listaIDIncluidosNivel3.add(e210Filho.getId());
					stringASerAdicionada.append(e210Filho.getLinhaLida()+"\n");
				}
							
				metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E220");
				itRegistrosNivel4 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,e210Filho.getId(),new ArrayList<>());
				if(itRegistrosNivel4 == null){break;};
				for(Registro e220filho : itRegistrosNivel4)
				{
					if(!listaIDIncluidosNivel4.contains(e220filho.getId()))
					{
						listaIDIncluidosNivel4.add(e220filho.getId());
						stringASerAdicionada.append(e220filho.getLinhaLida()+"\n");
					}
					
					metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E230");
					itRegistrosNivel5 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,e220filho.getId(),new ArrayList<>());
					// A null E230 iterator breaks the E220 loop, skipping the E240 lookup and
					// later E220 siblings, but the E250 query of the current E210 still runs.
					if(itRegistrosNivel5 == null){break;};
					for(Registro filhoE230 : itRegistrosNivel5)
					{
						if(!listaIDIncluidosNivel5.contains(filhoE230.getId()))
						{
							listaIDIncluidosNivel5.add(filhoE230.getId());
							stringASerAdicionada.append(filhoE230.getLinhaLida()+"\n");
						}
					}
					
					
					metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E240");
					itRegistrosNivel6 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,e220filho.getId(),new ArrayList<>());
					if(itRegistrosNivel6 == null){break;};
					for(Registro e240filho : itRegistrosNivel6)
					{
						if(!listaIDIncluidosNivel6.contains(e240filho.getId()))
						{
							listaIDIncluidosNivel6.add(e240filho.getId());
							stringASerAdicionada.append(e240filho.getLinhaLida() + "\n");
						}
					}
				}
			
				// E250 records are queried as children of the E210, not of the E220, and are
				// written after every E220 subtree of that E210.
				metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E250");
				itRegistrosNivel7 = registroDAO.selecionarRegistrosFilhos(metadadosRegistro,e210Filho.getId(),new ArrayList<>());
				if(itRegistrosNivel7 == null){break;};
				for(Registro e250filho : itRegistrosNivel7)
				{
					if(!listaIDIncluidosNivel7.contains(e250filho.getId()))
					{
						listaIDIncluidosNivel7.add(e250filho.getId());
						stringASerAdicionada.append(e250filho.getLinhaLida()+"\n");
					}
				}
			}
		}
		stringASerAdicionada = stringASerAdicionada.length() != 0 ? 
								new StringBuilder(stringASerAdicionada.toString().substring(0,stringASerAdicionada.length()-1))
								: stringASerAdicionada;	
		objetoAPreencher.setRegistrosE200eFilhos(stringASerAdicionada.toString());
		objetoAPreencher.setHashMd5_registrosE200eFilhos(objetoAPreencher.getRegistrosE200eFilhos(true));
	}

	/**
	 * O E100 é o pai dos pais: percorre os E100 e seus filhos E110, E111, E112, E113, E115 e E116.
	 * @param escrituracaoFiscal
	 * @param objetoAPreencher
	 * @param registroDAO
	 */
	private void tratarE100(EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
			IRegistroDAO registroDAO) 
			{
			// Each E100 line is followed, for each of its E110 children, by the E110 line. Next
			// come, for each E111 under that E110, the E111 line and its E112 and E113 children.
			// After all the E111 subtrees come the E115 and then the E116 children of that E110.
			// Lists 5 to 8 hold E112, E113, E115 and E116 IDs in that order.
			StringBuilder stringASerAdicionada = new StringBuilder();
			zerarIteradoresRegistrosListasIDIncluidos();
			metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E100");
			if(metadadosRegistro == null ){return;}
			
			itRegistrosNivel2Pai = registroDAO.selecionarTodos(metadadosRegistro);
			if(itRegistrosNivel2Pai == null){return;};
			for(Registro registroE100 : itRegistrosNivel2Pai )
			{
				if(! listaIDIncluidosNivel2Pai.contains(registroE100.getId()))
				{
					listaIDIncluidosNivel2Pai.add(registroE100.getId());
					stringASerAdicionada.append(registroE100.getLinhaLida()+"\n");
				}

				metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E110");
				itRegistrosNivel3 = registroDAO.selecionarRegistrosFilhos(	metadadosRegistro,
																			registroE100.getId(),
																			new ArrayList<>());
				if(itRegistrosNivel3 == null){break;};
				for(Registro e110Filho : itRegistrosNivel3)
				{
					if(!listaIDIncluidosNivel3.contains(e110Filho.getId()))
					{
						listaIDIncluidosNivel3.add(e110Filho.getId());
						stringASerAdicionada.append(e110Filho.getLinhaLida()+"\n");
					}
					
					metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E111");
					itRegistrosNivel4 = registroDAO.selecionarRegistrosFilhos(	metadadosRegistro,
																				e110Filho.getId(),
																				new ArrayList<>());
					if(itRegistrosNivel4 == null){break;};
					for(Registro e111Filho : itRegistrosNivel4)
					{
						if(!listaIDIncluidosNivel4.contains(e111Filho.getId()))
						{
							listaIDIncluidosNivel4.add(e111Filho.getId());
							stringASerAdicionada.append(e111Filho.getLinhaLida() + "\n");
						}
						
						//Ao encontrar o E112 que é filho de E111
						metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E112");
						itRegistrosNivel5 = registroDAO.selecionarRegistrosFilhos(	metadadosRegistro,
																					e111Filho.getId(),
																					new ArrayList<>());
						// A null E112 iterator breaks the E111 loop, so the E113 lookup and later
						// E111 siblings are skipped, while the E115 query of the current E110
						// still runs.
						if(itRegistrosNivel5 == null){break;};
						for(Registro filhoE112 : itRegistrosNivel5)
						{
							if(!listaIDIncluidosNivel5.contains(filhoE112.getId()))
							{
								listaIDIncluidosNivel5.add(filhoE112.getId());
								stringASerAdicionada.append(filhoE112.getLinhaLida() +"\n");
							}
						}

						metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E113");
						itRegistrosNivel6 = registroDAO.selecionarRegistrosFilhos(	metadadosRegistro,
																					e111Filho.getId(),
																					new ArrayList<>());
						if(itRegistrosNivel6 == null){break;};
						for(Registro filhoE113 : itRegistrosNivel6)
						{
							if(!listaIDIncluidosNivel6.contains(filhoE113.getId()))
							{
								listaIDIncluidosNivel6.add(filhoE113.getId());
								stringASerAdicionada.append(filhoE113.getLinhaLida()+"\n");
							}
						}
						
						
					}
					
					// Runs once per E110, after its E111 loop has finished.
					metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E115");
					itRegistrosNivel7 = registroDAO.selecionarRegistrosFilhos(	metadadosRegistro,
																				e110Filho.getId(),
																				new ArrayList<>());
					if(itRegistrosNivel7 == null){break;};
					for(Registro filhoE115 : itRegistrosNivel7)
					{
						if(!listaIDIncluidosNivel7.contains(filhoE115.getId()))
						{
							listaIDIncluidosNivel7.add(filhoE115.getId());
							stringASerAdicionada.append(filhoE115.getLinhaLida() + "\n");
						}
					}
					
					
					metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("E116");
					itRegistrosNivel8 = registroDAO.selecionarRegistrosFilhos(	metadadosRegistro,
																				e110Filho.getId(),
																				new ArrayList<>());
					if(itRegistrosNivel8 == null){break;};
					for(Registro filhoE116 : itRegistrosNivel8)
					{
						if(!listaIDIncluidosNivel8.contains(filhoE116.getId()))
						{
							listaIDIncluidosNivel8.add(filhoE116.getId());
							stringASerAdicionada.append(filhoE116.getLinhaLida()+"\n");
						}
					}
					
					
				}
			}
			stringASerAdicionada = stringASerAdicionada.length() != 0 ? 
									new StringBuilder(stringASerAdicionada.toString().substring(0,stringASerAdicionada.length()-1))
									: stringASerAdicionada;	
			objetoAPreencher.setRegistrosE100eFilhos(stringASerAdicionada.toString());
			objetoAPreencher.setHashMd5_registrosE100eFilhos(objetoAPreencher.getRegistrosE100eFilhos(true));

	}

	/**
	 * Preenche o objeto com a linha do primeiro registro 0000.
	 * @param escrituracaoFiscal
	 * @param objetoAPreencher 
	 * @param registroDAO 
	 */
	private void tratar0000(	EscrituracaoFiscal escrituracaoFiscal, PreValidador objetoAPreencher,
								IRegistroDAO registroDAO) 
	{
		// Writes the shared field rather than a local; nothing here reads it, and the 0000 text
		// comes straight from the first record.
		stringASerAdicionada = new StringBuilder();
		zerarIteradoresRegistrosListasIDIncluidos();
		metadadosRegistro = escrituracaoFiscal.getDescritor().getMetadadosRegistro("0000");
		// Unlike the other handlers this has no null check: at least one 0000 record must exist,
		// because a null result from selecionarPrimeiroRegistro makes getLinhaLida throw
		// NullPointerException.
		Registro reg0000 = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro,null);
		objetoAPreencher.setRegistro0000(reg0000.getLinhaLida());
	}
	
	/**Função para deixar o estado default das variáveis de trabalho das funções que tratam os registros:
	 * fecha os iteradores abertos e recria as listas de IDs incluídos.
	 */
	public void zerarIteradoresRegistrosListasIDIncluidos()
	{
		// Public, though in this class it is called only at the start of each handler. It closes
		// each non-null iterator field from slot 2 to slot 8 and gives every slot a fresh empty ID
		// list, so IDs written for one group never suppress lines of another.
		metadadosRegistro = null;
		if(itRegistrosNivel2Pai != null) {itRegistrosNivel2Pai.fechar();}
		if(itRegistrosNivel3 != null) {itRegistrosNivel3.fechar();}
		if(itRegistrosNivel4 != null) {itRegistrosNivel4.fechar();}
		if(itRegistrosNivel5 != null) {itRegistrosNivel5.fechar();}
		if(itRegistrosNivel6 != null) {itRegistrosNivel6.fechar();}
		if(itRegistrosNivel7 != null) {itRegistrosNivel7.fechar();}
		if(itRegistrosNivel8 != null) {itRegistrosNivel8.fechar();}
	
	
		listaIDIncluidosNivel2Pai = new ArrayList<Long>();
		listaIDIncluidosNivel3 = new ArrayList<Long>();
		listaIDIncluidosNivel4 = new ArrayList<Long>();
		listaIDIncluidosNivel5 = new ArrayList<Long>();
		listaIDIncluidosNivel6 = new ArrayList<Long>();
		listaIDIncluidosNivel7 = new ArrayList<Long>();
		listaIDIncluidosNivel8 = new ArrayList<Long>();
		listaIDIncluidosNivel9 = new ArrayList<Long>();
		
		// Nulling the fields after closing keeps the next reset from closing the same iterators
		// again.
		itRegistrosNivel2Pai = null;
		itRegistrosNivel3 = null;
		itRegistrosNivel4 = null;
		itRegistrosNivel5 = null;
		itRegistrosNivel6 = null;
		itRegistrosNivel7 = null;
		itRegistrosNivel8 = null;
		
	}
	
	/**
	 * Returns the period of every reg_E100 row as "dd/mm/yyyy a dd/mm/yyyy", joined with ", " into
	 * one string, or null when the query yields no value.
	 */
	private String getPeriodoApuracaoE200(IPersistencia persistencia) 
	{
		ResultSet rs = null;
		try {
			// MySQL-style SQL: the inner select formats each row's dt_ini and dt_fin, and
			// GROUP_CONCAT without GROUP BY folds all rows into one. With three E100 rows the
			// result holds three periods separated by ", ".
			rs = persistencia.executarComandoSql(	"select GROUP_CONCAT(periodo separator ', ') "
													+ "from (select CONCAT(DATE_FORMAT(reg_e100.dt_ini,'%d/%m/%Y'), ' a ', DATE_FORMAT(reg_e100.dt_fin,'%d/%m/%Y')) as periodo from reg_E100) "
													+ "as tab;");
		if (rs.next()) 
		{
			// Only the first column of the first row is read. An aggregate over an empty table
			// still returns one row whose value is SQL NULL, which getString returns as null.
			return rs.getString(1);
		}
		}
		catch (Exception e) 
		{
			// Any failure while querying or reading is rethrown as the unchecked
			// ExcecaoVEPNaoChecada wrapping the cause.
			throw new ExcecaoVEPNaoChecada(e);
		} 
		finally
		{
			if (rs != null) 
			{
				try 
				{
					// Closes the connection behind the result set through ConnectionDelegator,
					// also when a value is being returned. A SQLException while closing is only
					// printed, so it does not replace the result or the exception.
					new ConnectionDelegator(rs.getStatement().getConnection()).close();
				} catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}


	
/**
 * Stand-alone demo that shows, inside a message dialog, an HTML text pane styled like a default
 * JLabel, with a link that opens in the desktop browser; it does not touch pre-validation.
 */
public static void main(String[] args) throws Throwable
{
	JLabel label = new JLabel(); 
	Font font = label.getFont();
	// The CSS is built from the label's font so the pane matches label text; a bold 12-point font
	// yields "font-weight:bold;" and "font-size:12pt;".
	StringBuffer style = new StringBuffer("font-family:" + font.getFamily() + ";");
	style.append("font-weight:" + (font.isBold() ? "bold" : "normal") + ";");
	style.append("font-size:" + font.getSize() + "pt;");
	JEditorPane ep = new JEditorPane("text/html", "<html><body style=\"" + style + "\">"
	 	 + "some text, and <a href=\"http://google.com/\">a link</a>" + "</body></html>");
	ep.addHyperlinkListener(new HyperlinkListener() {
	    @Override
	    public void hyperlinkUpdate(HyperlinkEvent e) 
	    {
	        // Only ACTIVATED events, that is clicks on the link, open the browser; the ENTERED and
	        // EXITED events raised by hovering are ignored.
	        if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) 
	        {
		        try 
		        {
		            // Desktop.browse hands the URI to the platform's default browser; an I/O or
		            // URI syntax failure is printed and the dialog stays open.
		            Desktop.getDesktop().browse(e.getURL().toURI());
		        } 
		        catch (IOException | URISyntaxException e1)
		        {
		        	e1.printStackTrace();
		        }
	        }
		}
	});
	// A JEditorPane fires hyperlink events only while it is not editable, and the label's
	// background makes the pane look like plain dialog text rather than an input field.
	ep.setEditable(false);
	ep.setBackground(label.getBackground());
	JOptionPane.showMessageDialog(null, ep);
}

}
