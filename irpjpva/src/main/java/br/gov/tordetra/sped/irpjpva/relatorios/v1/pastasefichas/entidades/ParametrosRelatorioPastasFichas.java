package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.ModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v10.paineis.pastasefichas.model.ModelParametrosPastasFichasV10;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.paineis.pastasefichas.model.ModelParametrosPastasFichasV2;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.paineis.pastasefichas.model.ModelParametrosPastasFichasV3;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.paineis.pastasefichas.model.ModelParametrosPastasFichasV4;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.paineis.pastasefichas.model.ModelParametrosPastasFichasV5;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.paineis.pastasefichas.model.ModelParametrosPastasFichasV6;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.paineis.pastasefichas.model.ModelParametrosPastasFichasV7;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.paineis.pastasefichas.model.ModelParametrosPastasFichasV8;

import java.util.HashMap;

/**
 * <p>A classe {@code ParametrosRelatorioPastasFichas} é a classe controlar a exibicao de pastas 
 * e fichas de interesses do grupo economico.</p>
 * 
 */
public class ParametrosRelatorioPastasFichas extends HashMap<String, Boolean> implements IParametroPesquisa {

	/**
	 * Holds the single shared instance. It is created lazily by obterUnicaInstancia, and every
	 * caller of that method gets this same map.
	 */
	private static ParametrosRelatorioPastasFichas instance = null;

	/**
	 *  Constante serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * <p>Variavel com flag de pasta Cadastro.</p>
	 */
	private boolean apareceCadastro = false;
	/**
	 * <p>Variavel com flag de pasta Recuperação de Dados.</p>
	 */
	private boolean apareceRecDados = false;
	/**
	 * <p>Variavel com flag de pasta Mapeamento.</p>
	 */
	private boolean apareceMapeamento = false;
	/**
	 * <p>Variavel com flag para exibir tabelas IRPJ e CSLL.</p>
	 */
	private boolean apareceIRPJCSLL = false;
	/**
	 * <p>Variavel com flag para exibir informações economicas.</p>
	 */
	private boolean apareceInfoEco = false;
	/**
	 * <p>Variavel com flag para exibir Informações Gerais.</p>
	 */
	private boolean apareceInfoGerais  = false;
	/**
	 * <p>Variavel com flag para exibir Informações Relatório País a País.</p>
	 */
	private boolean apareceRelatPaisAPais = false;
	/**
	 * <p>Variavel com flag para exibir Informações Relatório Derex.</p>
	 */
	private boolean apareceDerex = false;
	/**
	 * <p>Variavel para guardar as escolhas feitas.</p>
	 */
	private StringBuilder escolhasFeitas;
	/**
	 * <p>Variavel PDf gerado.</p>
	 */
	private Arquivo arquivoPDf = null;
	
	/**
	 * <p>Interface comum de paramentros de pastas e fichas.</p>
	 * 
	 */
	private IModelParametrosPastasFichas model = null;
	
	
	/**
	 * <p>Método para instanciar a classe.</p>
	 * 
	 * @return ParametrosRelatorioPastasFichas - a instância atual.
	 */
	public static synchronized ParametrosRelatorioPastasFichas obterUnicaInstancia(){
		// The method is synchronized, so two threads arriving together cannot each create and
		// publish their own instance.
		if(instance == null){
			instance =  new ParametrosRelatorioPastasFichas();
		}			
		return instance;
	}
	
	/**
	 * <p>Método para exibir pasta de cadastro.</p>
	 * 
	 * @return boolean - exibe a pasta.
	 */
	public boolean isApareceCadastro() {
		return apareceCadastro;
	}
	
	/**
	 * <p>Método para exibir pasta de recuperacao de dados.</p>
	 * 
	 * @return boolean - exibe a pasta.
	 */
	public boolean isApareceRecDados() {
		return apareceRecDados;
	}
	
	/**
	 * <p>Método para exibir pasta de Mapeamento.</p>
	 * 
	 * @return boolean - exibe a pasta.
	 */
	public boolean isApareceMapeamento() {
		return apareceMapeamento;
	}

	/**
	 * <p>Método para exibir as tabelas de IRPJ e CSLL.</p>
	 * 
	 * @return boolean - exibe ou não as tabelas.
	 */
	public boolean isApareceIRPJCSLL() {
		return apareceIRPJCSLL;
	}
	
	/**
	 * <p>Método que informa se a flag está setada ou não.</p>
	 * 
	 * @return boolean - seleciona ou não as informações.
	 */
	public boolean isApareceInfoEco() {
		return apareceInfoEco;
	}

	/**
	 * <p>Método que informa se a flag está setada ou não.</p>
	 * 
	 * @return boolean - seleciona ou não as informações.
	 */
	public boolean isApareceInfoGerais() {
		return apareceInfoGerais;
	}
	
	/**
	 * <p>Método que informa se a flag está setada ou não.</p>
	 * 
	 * @return boolean - seleciona ou não as informações.
	 */
	public boolean isApareceRelatPaisAPais() {
		return apareceRelatPaisAPais;
	}
	
	/**
	 * <p>Método que informa se a flag está setada ou não.</p>
	 * 
	 * @return boolean - seleciona ou não as informações.
	 */
	public boolean isDerex() {
		return apareceDerex;
	}
	
	/**
	 * <p>Método Seta a flag da pasta de cadastro para ela aparecer.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setApareceCadastro(boolean aparece) {
		apareceCadastro = aparece;
		this.put("apareceCadastro", aparece);
		
		// This setter and the other flag setters read model, which starts as null and is assigned
		// only by setVersao. setVersao must therefore run first, or the call throws
		// NullPointerException. The field, the summary key and every item key receive the same
		// value.
		povoar(aparece, model.getCadastro());
	}

	/**
	 * <p>Método Seta a flag da pasta de Recuperacao de Dados para ela aparecer.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setApareceRecDados(boolean aparece) {
		apareceRecDados = aparece;
		this.put("apareceRecDados", aparece);
		
		povoar(aparece, model.getRecDados());
	}

	/**
	 * <p>Método Seta a flag da pasta de Mapeamento para ela aparecer.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setApareceMapeamento(boolean aparece) {
		apareceMapeamento = aparece;
		this.put("apareceMapeamento", aparece);

		povoar(aparece, model.getMapeamento());

	}

	/**
	 * <p>Método Seta a flag de mostrar as fichas de IRPJ e CSLL para validar ela aparecer.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setExibeIRPJCSLL(boolean aparece, int idDescritor) {
		// idDescritor is handed to the model, which picks the item list. The flag alone does not
		// decide which item keys are written.
		apareceIRPJCSLL = aparece;
		this.put("apareceIRPJCSLL", aparece);
		
		povoar(aparece, model.getIRPJCSLL(idDescritor));
	}
	
	/**
	 * <p>Método Seta a flag de mostrar as informações econômicas.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setExibeEconomicas(boolean aparece) {
		apareceInfoEco = aparece;
		this.put("apareceInfoEco", aparece);

		povoar(aparece, model.getInfoEco());

	}
	
	/**
	 * <p>Método Seta a flag de mostrar as informações de Gerais do Grupo.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setExibeGerais(boolean aparece, int idDescritor) {
		apareceInfoGerais = aparece;
		this.put("apareceInfoGerais", aparece);

		// As in setExibeIRPJCSLL, the item list depends on idDescritor.
		povoar(aparece, model.getInfoGerais(idDescritor));
			
	}

	/**
	 * <p>Método Seta a flag de mostrar as informações do Relatorio Pais a Pais.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setApareceRelatPaisAPais(boolean aparece) {
		apareceRelatPaisAPais = aparece;
		this.put("apareceRelatPaisAPais", aparece);

		povoar(aparece, model.getRelatPaisAPais());

	}
	
	/**
	 * <p>Método Seta a flag de mostrar as informações do Relatorio Derex.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 */
	public void setApareceDerex(boolean aparece) {
		apareceDerex = aparece;
		this.put("apareceDerex", aparece);

		povoar(aparece, model.getDerex());

	}

	
	/**
	 * <p>Método que grava a flag "exibe" + o código entre os últimos parênteses de cada item.</p>
	 * 
	 * @param aparece flag que exibe a pasta/ficha.
	 * @param model itens das pastas/fichas.
	 */
	public void povoar(boolean aparece, String[] model) {

		// A null array throws NullPointerException, and an empty array writes no item keys.
		for (String item : model) {

			// Only the last pair of parentheses counts. For example, "Ficha A (X1) (B2)" gives the
			// key "exibeB2". Items without "(" or ")" are skipped. The last ")" must come after
			// the last "(", or substring throws.
			int ini = item.lastIndexOf("(");
			int fin = item.lastIndexOf(")");

			if (ini != -1 && fin != -1) {
				// Items with the same code share one key, so the value written last wins. Here
				// every item gets the same value.
				this.put("exibe" + item.substring(ini + 1, fin).toString(), aparece);
			}

		}

	}

	/**
	 * <p>Método para retornar o arquivo gravado.</p>
	 * 
	 */
	public Arquivo getArquivoPDf() {
		return arquivoPDf;
	}
	
	/**
	 * <p>Método que retorna o id do parametro de pesquisa.</p>
	 * 
	 * @return String - null.
	 */
	public String obterIdParametroPesquisa() {
		return null;
	}

	/**
	 * <p>Método que retorna os parametros de pesquisa.</p>
	 * 
	 * @return HashMap<String, Object> - null.
	 */
	public HashMap<String, Object> parametrosPesquisa() {
		return null;
	}

	/**
	 * <p>Método que retorna o valor da chave principal.</p>
	 * 
	 * @return String - Chave principal.
	 */
	@Override
	public String chaveMestra() {
		// Writes one character per map value: "1" for true, "0" for false. For example, three
		// entries true, false, true give "101". The order follows HashMap iteration, not insertion
		// order. The builder is rebuilt on every call.
		escolhasFeitas = new StringBuilder();
		for(Boolean value: this.values()){
			if(value.equals(true)){
				escolhasFeitas.append("1"); 				
			}else{
				escolhasFeitas.append("0");
			}			
		}
		return escolhasFeitas.toString();
	}

	/**
	 * <p>Método que retorna null.</p>
	 * 
	 * @return String - null.
	 */
	@Override
	public String getLabel() {
		return null;
	}
	
	
	@Override
	public Boolean get(Object key) {
		// A missing key returns false instead of null, so callers can unbox the result directly.
		Boolean ret = super.get(key);
		return ret != null ? ret.booleanValue() : false;
	}
	
	/**
	 * <p>Método para resetar os parametros escolhidos pelo usuário.</p>
	 */
	public void limparParametros() {
		// This always works on the shared instance, whatever object it is called on. Only keys
		// already present are reset. Keys are never removed, so the length of chaveMestra stays
		// the same. put on an existing key is not a structural change, so it does not break the
		// keySet iteration.
		for (String chave : obterUnicaInstancia().keySet()) {
			obterUnicaInstancia().put(chave, false);
		}
	}
	

	/**
	 * Maps a version number to a model class. Versions 7, 8 and 9 share
	 * ModelParametrosPastasFichasV6, and 12 uses ModelParametrosPastasFichasV10. Any other number,
	 * including 1, 2 and numbers above 12, falls back to ModelParametrosPastasFichas. Keys already
	 * stored in the map are kept when the model changes.
	 */
	public void setVersao(int versao) {
		switch (versao) {
		case 3:
			model = new ModelParametrosPastasFichasV2();
			break;
		case 4:
			model = new ModelParametrosPastasFichasV3();
			break;
		case 5:
			model = new ModelParametrosPastasFichasV4();
			break;
		case 6:
			model = new ModelParametrosPastasFichasV5();
			break;
		case 7:
		case 8:
		case 9:
			model = new ModelParametrosPastasFichasV6();
			break;
		case 10:
			model = new ModelParametrosPastasFichasV7();
			break;
		case 11:
			model = new ModelParametrosPastasFichasV8();
			break;
		case 12:
			model = new ModelParametrosPastasFichasV10();
			break;


		default:
			model = new ModelParametrosPastasFichas();
			
			break;
		}
		
	} 
	
	/**
	 * Returns null until setVersao has been called.
	 */
	public IModelParametrosPastasFichas getModel() {
		return model;
	}
	
}
